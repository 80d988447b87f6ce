package unnamed;

/**
 * When run, applies the stored flag to the reward ads of AdManager; the result is always null.
 */
public class ToggleTask extends BaseTask
{

    @Override
    public Object execute()
    {
        AdManager.setRewardEnabled(enabled);
        return null;
    }

    public final AdManager adManager;
    public final boolean enabled;

    public ToggleTask( AdManager adManager,boolean enabled)
    {
        super();
        this.adManager = adManager;
        this.enabled = enabled;
    }
}
