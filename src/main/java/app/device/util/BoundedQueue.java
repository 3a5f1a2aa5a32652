package app.device.util;

import java.util.LinkedList;

/**
 * The newest attempt times in ms, oldest first; callers drop the oldest before adding past
 * capacity.
 */
public class BoundedQueue {
    public final LinkedList<Long> history = new LinkedList<>();
    public final int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public int count() {
        return history.size();
    }
}
