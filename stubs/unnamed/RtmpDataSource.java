package unnamed;

/**
 * Stand-in for the native RTMP data source: it keeps the stream url it is given.
 */
public class RtmpDataSource {
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
