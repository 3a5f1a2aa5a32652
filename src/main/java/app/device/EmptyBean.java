/*
 * Memberless type; ServiceBinderWaiter's constructor takes one but does not use it.
 */
package app.device;

public class EmptyBean {
}
