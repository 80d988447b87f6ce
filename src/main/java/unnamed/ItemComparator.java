/*
 * Comparator contract for ordering ItemList.Item values.
 */
package unnamed;

import java.util.Comparator;

public interface ItemComparator extends Comparator<ItemList.Item> {

}
