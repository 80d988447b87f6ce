/*
 * Holds the MqttService given at construction and returns that same instance from getService, so a
 * bound caller reaches the service directly.
 */
package unnamed;

import android.os.Binder;

import com.doman.core.ig.proxy.MqttService;

/**
 * Binder giving local clients access to the MqttService.
 */
public final class  MqttServiceBinder extends Binder {

    public MqttService service;

    public MqttServiceBinder(MqttService service) {
        this.service = service;
    }

    public final MqttService getService() {
        return service;
    }

    public final void dispatch(String action){

    }
    
}
