/*
 * Mutable holder for a single token string, null until assigned.
 */
package billing.client.internal;

public final class TokenWrapper {
    public String token;
}
