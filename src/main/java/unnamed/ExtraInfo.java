/*
 * Holds an extra payload string and a slot id, mapped from JSON by Gson.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ExtraInfo {
	@SerializedName("extra")
	public String extra;
	@SerializedName("slotId")
	public String slotId;
}
