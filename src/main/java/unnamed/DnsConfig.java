package unnamed;

/**
 * DNS choices of the player.
 */
public class DnsConfig {

    public enum JavaDnsType {
        NORMAL, FREE_HTTP_DNS
    }

    public enum DnsMode {
        NORMAL, FREE_HTTP_DNS
    }
}
