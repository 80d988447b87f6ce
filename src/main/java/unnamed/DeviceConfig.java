/*
 * Holds when a config was issued and how long it lasts, read from JSON under the annotated keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DeviceConfig {
    @SerializedName("configTs")
    public long configTs; // 配置下发时间(毫秒)

    @SerializedName("expireIn")
    public long expireIn; // 有效期(毫秒)
}
