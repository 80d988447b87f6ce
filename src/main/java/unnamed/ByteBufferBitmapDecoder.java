package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes {@link Bitmap}s from {@link ByteBuffer ByteBuffers} by wrapping the buffer in an
 * {@link InputStream} and passing it to the wrapped {@link rk}.
 */
public class ByteBufferBitmapDecoder implements fg<ByteBuffer, Bitmap> {

  public final rk decoder;

  public ByteBufferBitmapDecoder(rk downsampler) {
    this.decoder = downsampler;
  }

  @Override
  public boolean a(@NonNull ByteBuffer source, @NonNull eg options) {
    // Whether the buffer is handled is decided entirely by the wrapped decoder.
    return decoder.n(source);
  }

  @Override
  public vh<Bitmap> b(@NonNull ByteBuffer source, int width, int height,
      @NonNull eg options) throws IOException {
    // Width, height and options pass through unchanged.
    InputStream is = bo.e(source);
    return decoder.d(is, width, height, options);
  }
}
