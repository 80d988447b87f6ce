/*
 * Turns an in-memory byte array into the data type a decode step asks for, with no I/O. The loader
 * accepts every byte array, keys each load by an ObjectKey of the array, and gives a fetcher that
 * runs the Decoder at once; the two factories supply decoders that expose the same bytes as an
 * InputStream or a ByteBuffer.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data>
{

    public final Decoder<Data> decoder;

    public ByteArrayLoader(Decoder<Data> decoder)
    {
        this.decoder = decoder;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height, @NonNull Options options)
    {
        return new LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, decoder));
    }

    @Override
    public boolean handles(@NonNull byte[] model)
    {
        // Any array is accepted, including an empty one.
        return true;
    }

    public interface Decoder<Data>
    {
        Data decode(byte[] model);

        Class<Data> getDataClass();
    }

    public static class ByteArrayStreamFactory implements ModelLoaderFactory<byte[], InputStream>
    {

        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> build(@NonNull ModelLoaderRegistry registry)
        {
            return new ByteArrayLoader<>(new Decoder<InputStream>()
            {

                @Override
                public Class<InputStream> getDataClass()
                {
                    return InputStream.class;
                }

                @Override
                public InputStream decode(byte[] model)
                {
                    // ByteArrayInputStream reads the given array directly, so later changes to the
                    // array show through.
                    return new ByteArrayInputStream(model);
                }

            });
        }

    }

    public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer>
    {

        @NonNull
        @Override
        public ModelLoader<byte[], ByteBuffer> build(@NonNull ModelLoaderRegistry registry)
        {
            return new ByteArrayLoader<>(new Decoder<ByteBuffer>()
            {
                @Override
                public Class<ByteBuffer> getDataClass()
                {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer decode(byte[] model)
                {
                    // ByteBuffer.wrap is backed by the same array rather than a copy.
                    return ByteBuffer.wrap(model);
                }
            });
        }

    }

    public static class ByteArrayFetcher<Data> implements DataFetcher<Data>
    {

        public final byte[] bytes;
        public final Decoder<Data> decoder;

        public ByteArrayFetcher(byte[] bytes, Decoder<Data> decoder)
        {
            this.bytes = bytes;
            this.decoder = decoder;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback)
        {
            // Decoding happens on the calling thread and the result is delivered before loadData
            // returns; this fetcher never reports a failure itself.
            callback.onDataReady(decoder.decode(bytes));
        }

        /**
         * Nothing to release or stop, since the data is handed over at once and holds no open
         * resource.
         */
        @Override
        public void cleanup()
        {
        }

        @Override
        public void cancel()
        {
        }

        @NonNull
        @Override
        public Class<Data> getDataClass()
        {
            return decoder.getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource()
        {
            return DataSource.LOCAL;
        }

    }

}
