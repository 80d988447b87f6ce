package unnamed;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test-side: DialogUtils keeps its one loading dialog in a static field, which outlives the
 * Robolectric environment of the test that showed it; forget it before each test so the next
 * showLoading does not dismiss a window of a torn-down test.
 */
public class LoadingDialogReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DialogUtils.loading = null;
    }
}
