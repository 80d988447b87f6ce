/*
 * Classifies content Uris as media-store Uris, and as video ones, and checks whether a width and
 * height fit within the media store's mini-thumbnail bounds.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Tells media-store Uris and thumbnail sizes.
 */
public final class MediaStoreUtil {
    public static final int MINI_THUMB_WIDTH = 512;
    public static final int MINI_THUMB_HEIGHT = 384;

    public static boolean isMediaStoreUri(Uri uri) {
        // True only for the content scheme with the authority "media", so a null Uri, a file Uri
        // or a content Uri from any other provider all give false.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && "media".equals(uri.getAuthority());
    }

    public static boolean isMediaStoreVideoUri(Uri uri) {
        // Matches "video" as any whole path segment at any position, so "video" anywhere in the
        // path counts and "videos" does not.
        return isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
    }

    /**
     * Sizes the media store keeps thumbnails for: known and at most 512 x 384.
     */
    public static boolean isThumbnailSize(int width, int height) {
        // For example, 512 x 384 and 100 x 100 pass, 513 x 100 fails on width, and 0 or a negative
        // value fails as an unknown size.
        return width > 0 && height > 0 && width <= MINI_THUMB_WIDTH && height <= MINI_THUMB_HEIGHT;
    }
}
