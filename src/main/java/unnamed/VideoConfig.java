/*
 * Gson-mapped holder filled from short JSON keys ("dt", "d", "dd", "t", "ld"). Any key missing
 * from the JSON leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoConfig {
    @SerializedName("dt")
    public List<Integer> dataTypes;
    @SerializedName("d")
    public List<Integer> delays;
    @SerializedName("dd")
    public List<Integer> dataDelays;
    @SerializedName("t")
    public List<Integer> times;
    @SerializedName("ld")
    public Integer lastDuration;

}
