/*
 * Both calls receive the item's data typed as T.
 */
package unnamed;

/**
 * What RecycledViewItem does with its ad when the row renders it and when it is dropped.
 */
public interface ViewRecycler<T> {
    void release(T data);

    void render(T data);
}
