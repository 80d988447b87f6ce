/*
 * Labels where loaded data came from, from local storage and the network to the disk and memory
 * caches.
 */
package unnamed;

/**
 * Where a piece of data or a resource came from.
 */
public enum DataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE,
}
