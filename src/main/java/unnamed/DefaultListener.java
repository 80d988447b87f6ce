/*
 * Implements FeedAdLoader.FeedEventListener without adding or overriding any member.
 */
package unnamed;

public class DefaultListener implements FeedAdLoader.FeedEventListener {
}
