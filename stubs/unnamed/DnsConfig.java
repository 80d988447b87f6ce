package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the player's HTTP-DNS client: the DNS choices of the player and a resolver task.
 * The HTTP-DNS service can't be had here, so every mode resolves through the system resolver.
 */
public class DnsConfig {

    public enum JavaDnsType {
        NORMAL, FREE_HTTP_DNS
    }

    public enum DnsMode {
        NORMAL, FREE_HTTP_DNS
    }

    public enum Mode {
        NORMAL, FREE_HTTP_DNS
    }

    public interface Callback {
        void onDnsStart(DnsConfig dnsConfig);

        void onDnsSuc(DnsConfig dnsConfig, String[] ips);

        void onDnsFail(DnsConfig dnsConfig);

        void onDnsFinish(DnsConfig dnsConfig);
    }

    public Callback callback;
    public int retryCount;
    public volatile boolean resolving;
    public volatile String[] result;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Resolves on a thread of its own, trying again up to retryCount times. isResolving turns false
     * before onDnsFinish, so a waiter woken by it reads the result.
     */
    public void resolve(final String domain, Mode mode, boolean useFreeHttpDns) {
        resolving = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDnsStart(DnsConfig.this);
                }
                String[] ips = null;
                for (int i = 0; i <= retryCount && ips == null; i++) {
                    try {
                        InetAddress[] addresses = InetAddress.getAllByName(domain);
                        ips = new String[addresses.length];
                        for (int j = 0; j < addresses.length; j++) {
                            ips[j] = addresses[j].getHostAddress();
                        }
                    } catch (UnknownHostException e) {
                        // tried again while tries are left
                    }
                }
                result = ips;
                if (callback != null) {
                    if (ips != null) {
                        callback.onDnsSuc(DnsConfig.this, ips);
                    } else {
                        callback.onDnsFail(DnsConfig.this);
                    }
                }
                resolving = false;
                if (callback != null) {
                    callback.onDnsFinish(DnsConfig.this);
                }
            }
        }, "DnsConfig");
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isResolving() {
        return resolving;
    }

    public String[] getResult() {
        return result;
    }
}
