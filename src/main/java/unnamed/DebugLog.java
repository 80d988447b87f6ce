/*
 * Appends the hash of each released player to a shared static list and logs it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a record of released players (by hash) for debugging leaks.
 */
public class DebugLog {
    public static final List<String> sReleasedPlayers = new ArrayList<>();

    /**
     * Synchronized on the class, so concurrent releases do not collide on the unsynchronized
     * ArrayList.
     */
    public static synchronized void onPlayerReleased(String playerHash) {
        sReleasedPlayers.add(playerHash);
        PlainLog.debug("DebugLog", "player released:" + playerHash);
    }
}
