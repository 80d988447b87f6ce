package unnamed;

/**
 * When run, applies the stored flag to adManager; the result is always null.
 */
public class ToggleTask extends BaseTask
{

    @Override
    public Object execute()
    {
        AdManager.setEnabled(adManager, enabded);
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
