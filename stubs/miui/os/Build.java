// Stand-in for MIUI's system Build flags: this is not an international MIUI build.
package miui.os;

public class Build {
    /**
     * Fixed false here; on MIUI it reflects whether the device runs a global build.
     */
    public static final boolean IS_INTERNATIONAL_BUILD = false;
}
