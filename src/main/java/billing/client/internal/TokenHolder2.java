/*
 * Carries one token string, fixed when the holder is built.
 */
package billing.client.internal;

public class TokenHolder2 {
  public final String token;

  public TokenHolder2(String token) {
    this.token = token;
  }
}
