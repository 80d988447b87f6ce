/*
 * Holds one mutable base address for the app's server calls.
 */
package com.game.strategy;

/**
 * The hosts the app calls. Runs and tests point them at the stand-in server on this machine
 * (system property "strategy.server", or set by the stand-in when it starts).
 */
public final class HostSettings {
    /**
     * Read from the system property strategy.server, falling back to localhost port 8099. It is
     * volatile so that a value assigned on one thread is seen by readers on other threads.
     */
    public static volatile String server = System.getProperty("strategy.server", "http://localhost:8099");

    private HostSettings() {
    }
}
