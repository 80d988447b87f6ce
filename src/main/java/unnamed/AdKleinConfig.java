package unnamed;

/**
 * The app's settings for the klein SDK: its channel and what the networks may read.
 */
public class AdKleinConfig {
    public String channel;
    public boolean oaidEnabled;
    public boolean phoneState;
    public boolean location;
    public boolean wifiState;

    public AdKleinConfig(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isOaidEnabled() {
        return oaidEnabled;
    }

    public boolean canUsePhoneState() {
        return phoneState;
    }

    public boolean canUseOaid() {
        return oaidEnabled;
    }

    public boolean canUseLocation() {
        return location;
    }

    public boolean canUseWifiState() {
        return wifiState;
    }
}
