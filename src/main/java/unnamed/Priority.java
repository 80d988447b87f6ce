/*
 * Ordinal order follows urgency: IMMEDIATE is 0 and LOW is 3.
 */
package unnamed;

/**
 * How soon a fetch is wanted, most urgent first.
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
}
