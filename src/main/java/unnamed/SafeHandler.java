package unnamed;

public class SafeHandler implements MessageChannel.Handler{

    public final AdManager manager;

    public SafeHandler(AdManager manager){
        this.manager = manager;
    }
    /**
     * Each message starts the ad manager's SDK. Any Throwable from init is reported here instead
     * of reaching the channel.
     */
    @Override
    public void handle(String str) {
        try{
            manager.init();
        }catch (Throwable e){
            PlayerConfig.getInstance().reportError(e);
        }
    }
}
