package app.image;

/**
 * Request priority levels, from highest to lowest.
 */
public enum Priority {
    /**
     * Declaration order sets the ordinals, so IMMEDIATE is 0 and LOW is 3. Reordering changes
     * compareTo results.
     */
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
}
