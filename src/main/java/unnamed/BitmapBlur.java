/*
 * Returns a blurred, smaller copy of a bitmap. It scales the source down, copies it to a mutable
 * ARGB_8888 bitmap, and replaces each channel with its average over a square window. The result
 * keeps the reduced size; null input gives null.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Box blur of a bitmap (the full-screen video's background), on a copy scaled down to a quarter.
 */
public final class BitmapBlur {
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Math.max keeps at least one pixel, so a 3-pixel-wide source still gives width 1 instead
        // of 0.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the image. Radius 10 gives r 2, a 5x5 window, and any radius
        // below 8 gives r 1.
        int r = Math.max(1, radius / 4);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Windows are clipped at the edges, so border pixels average fewer neighbours. n
                // is at least 1 because the pixel itself is always counted.
                for (int dy = Math.max(0, y - r); dy <= Math.min(h - 1, y + r); dy++) {
                    for (int dx = Math.max(0, x - r); dx <= Math.min(w - 1, x + r); dx++) {
                        int p = pixels[dy * w + dx];
                        a += p >>> 24;
                        red += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
