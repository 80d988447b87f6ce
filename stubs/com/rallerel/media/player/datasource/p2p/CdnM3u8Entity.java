package com.rallerel.media.player.datasource.p2p;

/**
 * Stand-in for the last playlist the P2P data source fetched: its announced and received sizes.
 */
public class CdnM3u8Entity {
    public long contentLength;
    public long httpBodySize;
    /**
     * Set when the received body is not the announced length.
     */
    public boolean isSizeError;
}
