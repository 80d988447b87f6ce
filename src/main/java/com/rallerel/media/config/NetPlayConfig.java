/*
 * Plain holder: eleven public int fields read and written directly, getters only for the two
 * addrinfo fields, and a toString that prints every field.
 */
package com.rallerel.media.config;

/**
 * Network play settings as the server config gives them: timeouts in seconds, flags as 1/0, and -1
 * for "not given" (MgtvAbstractVideoView.setNetPlayConfig leaves those unchanged).
 */
public class NetPlayConfig {
    public int accurate_seek = -1;
    public int ts_not_skip = -1;
    public int load_retry_time = -1;
    public int weak_net_speed = -1;
    public int open_timeout = -1;
    public int rw_timeout = -1;
    public int buffer_timeout = -1;
    public int datasource_async = -1;
    public int dns_family_type = -1;
    public int addrinfo_type = -1;
    public int addrinfo_timeout = -1;

    /**
     * These two getters just return their public fields; the other nine settings have no getter
     * and are read as fields.
     */
    public int getAddrinfo_type() {
        return addrinfo_type;
    }

    public int getAddrinfo_timeout() {
        return addrinfo_timeout;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; a new object shows -1 for all eleven, starting
        // "NetPlayConfig{accurate_seek=-1, ts_not_skip=-1".
        return "NetPlayConfig{accurate_seek=" + accurate_seek + ", ts_not_skip=" + ts_not_skip + ", load_retry_time=" + load_retry_time
                + ", weak_net_speed=" + weak_net_speed + ", open_timeout=" + open_timeout + ", rw_timeout=" + rw_timeout
                + ", buffer_timeout=" + buffer_timeout + ", datasource_async=" + datasource_async + ", dns_family_type=" + dns_family_type
                + ", addrinfo_type=" + addrinfo_type + ", addrinfo_timeout=" + addrinfo_timeout + "}";
    }
}
