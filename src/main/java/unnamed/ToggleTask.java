package unnamed;

/**
 * When run, applies the stored flag to the reward ads of AdManager; the result is always null.
 */
public class ToggleTask extends BaseTask
{

    @Override
    public Object execute()
    {
        AdManager.setRewardEnabled(enabded);
        return null;
    }

    public final AdManager adManager;
    public final boolean enabded;

    public ToggleTask( AdManager adManager,boolean enabled)
    {
        super();
        this.adManager = adManager;
        enabded = enabled;
    }
}
