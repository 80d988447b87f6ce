/*
 * Value object carrying one url; toString prints it in quotes for logging.
 */
package unnamed;

public class ExtractVo {
    public String url;

    @Override
    public String toString() {
        return "ExtractVo{" +
                "url='" + url + '\'' +
                ", nextPage=" + null +
                '}';
    }
}
