package butterknife.internal;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test-side: ButterKnife's click debounce is re-enabled by a runnable on the main looper, which
 * Robolectric drops between tests; re-enable it before each test so one test's last click does
 * not swallow the next test's first.
 */
public class ClickDebounceReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DebouncingOnClickListener.enabled = true;
    }
}
