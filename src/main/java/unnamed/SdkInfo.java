/*
 * One global int mode, 1 by default, that can be changed at runtime.
 */
package unnamed;

/**
 * The SDK's run mode; a PerfConfig applies when its sdkMode's low three bits equal it.
 */
public final class SdkInfo {
    public static int mode = 1;
}
