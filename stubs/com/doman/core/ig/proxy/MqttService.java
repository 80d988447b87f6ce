package com.doman.core.ig.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.MqttServiceBinder;

/**
 * Stand-in for the MQTT service of the push SDK: a plain service that local clients bind to
 * through MqttServiceBinder; it opens no connection.
 */
public class MqttService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new MqttServiceBinder(this);
    }
}
