/*
 * Supplies media-store URIs as InputStreams, only for thumbnail-sized requests whose frame option
 * is -1. handles accepts any media-store URI, while buildLoadData returns null for other sizes or
 * frame values; the factory builds a new loader from its context on each call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;

public class UriLoader implements ModelLoader<Uri, InputStream>
{
    public final Context context;

    public UriLoader(Context context)
    {
        // Keeps the application context, so the loader does not hold an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    @Nullable
    public LoadData<InputStream> buildLoadData(@NonNull Uri model, int width, int height,
                                               @NonNull Options options)
    {
        boolean isThumbnail = MediaStoreUtil.isThumbnailSize(width, height);

        return isThumbnail && isUnsetFrame(options)
                ? new LoadData<>(new ObjectKey(model),
                MediaStoreFetchers.create(context, model))
                : null;
    }

    @Override
    public boolean handles(@NonNull Uri model)
    {
        return MediaStoreUtil.isMediaStoreUri(model);
    }

    public final boolean isUnsetFrame(Options options)
    {
        Long frame = options.get(VideoDecoderOptions.FRAME_OPTION);
        // A missing option gives false, so LoadData is null; otherwise the unboxed long value is
        // compared with -1.
        return frame != null && frame == -1;
    }

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream>
    {

        public final Context context;

        public UriLoaderFactory(Context context)
        {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry registry)
        {
            return new UriLoader(context);
        }
    }

}
