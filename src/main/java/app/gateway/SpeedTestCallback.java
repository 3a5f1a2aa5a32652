/*
 * Marker interface with no methods. SpeedTestTask casts it to the JS bridge listener type.
 */
package app.gateway;

public interface SpeedTestCallback {
}
