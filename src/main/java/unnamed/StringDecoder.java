/*
 * decode always returns an empty string and never reads its argument.
 */
package unnamed;

/**
 * The code's hidden strings stay hidden: nothing is decoded here, and the hosts the app calls come
 * from com.game.strategy.HostSettings instead.
 */
public final class StringDecoder {
    public static String decode(String encoded) {
        return "";
    }
}
