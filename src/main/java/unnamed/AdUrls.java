/*
 * Holds HTTPS and HTTP base URLs that share one decoded host part.
 */
package unnamed;

public final class AdUrls {
  public static final String HTTPS_BASE_URL = "https://" + StringDecoder.decode("");
  public static final String HTTP_BASE_URL = "http://" + StringDecoder.decode("");
}
