/*
 * A one-method hook that maps any object to another object.
 */
package unnamed;

public interface StringListFetcher {
    Object transform(Object obj);
}
