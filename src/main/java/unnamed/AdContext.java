/*
 * Pairs an ad's Gson-mapped config with the AdResponse last received for it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of a source: its config (click url, daily download quota) and its last server answer.
 */
public class AdContext {
    public Config config;
    public AdResponse response;

    public static class Config {
        /**
         * Gson reads this from the JSON key clickAdUrl, so the field can be renamed only if the
         * annotation keeps that key.
         */
        @SerializedName("clickAdUrl")
        public String clickAdUrl;
        /**
         * Downloads granted per day; null means no per-item quota.
         */
        @SerializedName("dc")
        public Integer dailyDownloadLimit;
    }
}
