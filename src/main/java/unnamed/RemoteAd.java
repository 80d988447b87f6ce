/*
 * Empty types with no fields; the nested request info is static, so it can be created without a
 * RemoteAd.
 */
package unnamed;

/**
 * A remote ad; AdRequestInfo is what RemoteAdLoader.fetchRemoteAd hands to the service.
 */
public class RemoteAd {
    public static class AdRequestInfo {
    }
}
