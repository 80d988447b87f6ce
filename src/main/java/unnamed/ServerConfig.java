/*
 * A lazily created singleton whose four fields start as null. getBaseUrl does not read them.
 */
package unnamed;

/**
 * The server part of the init config (protocol, host and keys), and the base url of requests.
 */
public class ServerConfig {
    public static ServerConfig instance;

    public String protocol;
    public String host;
    public String publicKey;
    public String rsaKey;

    public synchronized static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    /**
     * Returns whatever HostResolver gives for this request; nothing is added to it here.
     */
    public String getBaseUrl(AdHostRequest request) {
        return HostResolver.getInstance().getHost(request);
    }
}
