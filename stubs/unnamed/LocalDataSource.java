package unnamed;

import com.rallerel.media.player.libnative.IMGTVMediaDataSource;

/**
 * Stand-in for the native local-file data source: it keeps its path and stream type.
 */
public class LocalDataSource implements IMGTVMediaDataSource {
    public String path;
    public int streamType;
    public IInfoListener infoListener;

    public LocalDataSource(String path, int streamType) {
        this.path = path;
        this.streamType = streamType;
    }

    @Override
    public void setInfoListener(IInfoListener listener) {
        this.infoListener = listener;
    }
}
