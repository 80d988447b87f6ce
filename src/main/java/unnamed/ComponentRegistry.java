/*
 * Module listing component classes to register; by default it supplies no loader factory.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Set;

public abstract class ComponentRegistry extends ImageLoaderModule
{
    @NonNull
    public abstract Set<Class<?>> getComponentClasses();

    @Nullable
    public LoaderFactory getLoaderFactory()
    {
        return null;
    }
}
