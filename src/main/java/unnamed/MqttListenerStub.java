/*
 * Receives MQTT action results from the Paho client and does nothing with them; the service passed
 * in is not kept.
 */
package unnamed;

import com.doman.core.ig.manager.WebService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class MqttListenerStub implements IMqttActionListener {

    public MqttListenerStub(final WebService service) {
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
    }

}
