/*
 * Immutable holder for a nullable token, set once at construction.
 */
package billing.client.internal;

import androidx.annotation.Nullable;

public final class TokenHolder {
    @Nullable
    public final String token;

    public TokenHolder(@Nullable String token, @Nullable String data) {
        this.token = token;
    }
}
