package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Stand-in for the image hosts: /image/<name>.png answers a 64x48 PNG of one colour made from the
 * name, so that different names give pictures that tell apart; other paths answer 404.
 */
final class ImageRoutes {
    static final int WIDTH = 64;
    static final int HEIGHT = 48;

    static void register(StubServer s) {
        s.route("/image/", call -> {
            String name = call.path.substring("/image/".length());
            if (!name.endsWith(".png") || name.length() == ".png".length()) {
                call.status = 404;
                return "{\"code\":404,\"message\":\"no image " + name + "\"}";
            }
            call.contentType = "image/png";
            return png(colorOf(name));
        });
    }

    /** The opaque colour of a name's picture. */
    static int colorOf(String name) {
        return 0xFF000000 | (name.hashCode() & 0xFFFFFF);
    }

    static byte[] png(int argb) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
