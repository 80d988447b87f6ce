/*
 * Loads drawable resources by trying the AppCompat loader first and falling back to
 * ResourcesCompat with an explicit theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.content.res.AppCompatResources;

/**
 * {@link Drawable} 加载器
 */
public final class DrawableLoader {

    /**
     * Cleared for the whole process the first time the AppCompat class cannot be linked, so later
     * calls go straight to the fallback; volatile lets other threads see the change.
     */
    public static volatile boolean useAppCompat = true;

    public static Drawable loadDrawable(final Context context, @DrawableRes int resId) {
        return loadDrawableWithTheme(context, resId, null);
    }

    public static Drawable loadDrawableWithTheme(final Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        try {
            // The AppCompat path takes its theme from the context, so a theme argument only
            // affects the fallback.
            if (useAppCompat) {
                return loadFromAppCompat(context, resId);
            }
        } catch (NoClassDefFoundError e) {
            useAppCompat = false;
        } catch (Resources.NotFoundException ignore) {
        }
        // Also reached when AppCompat throws NotFoundException, which is swallowed, so a missing
        // resource then fails again here; a null theme uses the context's theme.
        return loadFromResources(context, resId, theme == null ? context.getTheme() : theme);
    }

    public static Drawable loadFromResources(final Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    public static Drawable loadFromAppCompat(Context context, @DrawableRes int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
