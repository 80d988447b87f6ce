/*
 * A filter identifies itself by an int id and a display name.
 */
package unnamed;

/**
 * A filter a render view draws frames through; getRenderFilter returns it.
 */
public interface RenderFilter {

    int getId();

    String getName();
}
