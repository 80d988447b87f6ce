/*
 * Holds an initially empty list of items; each item has a mutable name and an integer position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A list of items, each a name with a position. */
public class ItemList {

    public final List<Item> items = new ArrayList<>();

    public static class Item {
        public String name;
        public int position;

        public Item(String name, int position) {
            this.name = name;
            this.position = position;
        }
    }
}
