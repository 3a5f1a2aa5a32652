package app.device.util;

/** Holds one lazily made instance; the owner makes it under the holder's lock. */
public class SingletonHolder<T> {
    public volatile T instance;
}
