/*
 * Mutable token carrier; AcknowledgeCall sends its token to the service.
 */
package billing.client.internal;

public final class TokenRequest {
    public String token;
}
