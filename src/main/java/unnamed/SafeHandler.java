package unnamed;

public class SafeHandler implements MessageChannel.Handler{

    public final AdManager manager;

    public SafeHandler(AdManager manager){
        this.manager = manager;
    }
    /**
     * Any Throwable from prepare or handleMessage is reported here instead of reaching the
     * channel.
     */
    @Override
    public void handle(String str) {
        try{
            manager.prepare();
            manager.handleMessage(str);
        }catch (Throwable e){
            PlayerConfig.getInstance().reportError(e);
        }
    }
}
