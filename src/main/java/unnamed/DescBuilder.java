/*
 * Joins key=value pairs with '&', placing the separator only between pairs.
 */
package unnamed;

/**
 * Builds "k1=v1&k2=v2" descriptions for error reports.
 */
public class DescBuilder {
    public StringBuilder sb = new StringBuilder();

    public DescBuilder append(String key, String value) {
        // Nothing is escaped, so a value that contains '&' or '=' appears in the output exactly as
        // given.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
