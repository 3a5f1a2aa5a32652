package app.boost.speedcheck;

/**
 * Only holds a static field, which this class never assigns.
 */
public class InstanceHolder {

    public static InstanceHolder instance;

}
