package com.doman.core.ig.manager;

/**
 * Stand-in for the push SDK's web service manager, the owner of MqttListenerStub; it does nothing.
 */
public class WebService {
}
