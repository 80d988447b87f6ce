/*
 * Maps each network to the lowercase code the klein server uses for it, and fromName goes from a
 * code back to the constant.
 */
package unnamed;

/**
 * The ad networks klein can route a placement to, by the name the klein server gives them.
 */
public enum AdPlatform {
    CSJ("csj"),
    GDT("gdt"),
    MOBIUS("mobius"),
    KS("ks"),
    BD("bd"),
    AM("am"),
    SM("sm"),
    MG("mg"),
    HW("hw"),
    MIMO("mimo"),
    ;

    public final String code;

    AdPlatform(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Null for a null or unknown name.
     */
    public static AdPlatform fromName(String name) {
        for (AdPlatform platform : values()) {
            // equalsIgnoreCase lets "GDT" match GDT and returns false for null, so a null name
            // falls through to the end.
            if (platform.code.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }
}
