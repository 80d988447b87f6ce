/*
 * Turns an android.resource Uri into a Drawable: handles accepts any Uri with that scheme, decode
 * finds the resource id from the path, and targetContext picks the Context of the package named by
 * the Uri's authority. Width, height and options are not used by decode.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Loads the drawable an android.resource:// Uri names: .../package/id or .../package/type/name.
 */
public class UriDrawableDecoder implements ResourceDecoder<Uri, Drawable> {
    public final Context context;

    public UriDrawableDecoder(Context context) {
        // Keeps the application context when there is one, so the decoder does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean handles(@NonNull Uri source, @NonNull Options options) {
        // Only the scheme is checked; a bad path or unknown package fails later in decode with
        // IllegalArgumentException.
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(source.getScheme());
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Uri source, int width, int height, @NonNull Options options) {
        Context target = targetContext(source.getAuthority());
        List<String> segments = source.getPathSegments();
        int resId;
        if (segments.size() == 2) {
            // Segments [drawable, icon] give getIdentifier(icon, drawable, authority), which
            // returns 0 when no such resource exists.
            resId = target.getResources().getIdentifier(segments.get(1), segments.get(0), source.getAuthority());
        } else if (segments.size() == 1) {
            // A non-numeric segment makes parseInt throw NumberFormatException, itself an
            // IllegalArgumentException.
            resId = Integer.parseInt(segments.get(0));
        } else {
            throw new IllegalArgumentException("Unrecognized Uri format: " + source);
        }
        if (resId == 0) {
            throw new IllegalArgumentException("Failed to obtain resource id for: " + source);
        }
        return DrawableResource.wrap(DrawableLoader.loadDrawable(target, resId));
    }

    public final Context targetContext(String packageName) {
        if (context.getPackageName().equals(packageName)) {
            return context;
        }
        try {
            return context.createPackageContext(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("Failed to obtain context for: " + packageName, e);
        }
    }
}
