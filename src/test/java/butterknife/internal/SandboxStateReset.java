/*
 * Resets, before each test's application state is set up, three static values: the debounce flag,
 * DialogUtils.loading and FileProvider's private root cache.
 */
package butterknife.internal;

import android.support.v4.content.FileProvider;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test-side: static state that outlives one Robolectric test. ButterKnife's click debounce is
 * re-enabled by a runnable on the main looper, which Robolectric drops between tests; FileProvider
 * caches each authority's roots, which point into the previous test's temporary folders; the one
 * loading dialog belongs to the previous test's window.
 */
public class SandboxStateReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DebouncingOnClickListener.enabled = true;
        unnamed.DialogUtils.loading = null;
        try {
            // sCache is private and static, so it is reached by reflection and read with a null
            // receiver.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is missing or inaccessible, setup fails here instead of tests running
            // on stale roots.
            throw new IllegalStateException(e);
        }
    }
}
