package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes {@link Bitmap}s from {@link ByteBuffer ByteBuffers} by wrapping the buffer in an
 * {@link InputStream} and passing it to the wrapped {@link Downsampler}.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {

  public final Downsampler decoder;

  public ByteBufferBitmapDecoder(Downsampler downsampler) {
    this.decoder = downsampler;
  }

  @Override
  public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
    // Whether the buffer is handled is decided entirely by the wrapped decoder.
    return decoder.handles(source);
  }

  @Override
  public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height,
      @NonNull Options options) throws IOException {
    // Width, height and options pass through unchanged.
    InputStream is = ByteBufferUtil.toStream(source);
    return decoder.decode(is, width, height, options);
  }
}
