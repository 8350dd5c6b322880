/*
 * Treats any non-null token object as having tokens. The public method forwards to a private check
 * that tests only for null.
 */
package account.session;

import pm.tech.core.account.data.auth.AuthTokens;

public abstract class AuthTokensUtils {
  public static final boolean hasTokens(AuthTokens authTokens) {
    return hasTokensInternal(authTokens);
  }

  private static final boolean hasTokensInternal(AuthTokens authTokens) {
    return authTokens != null;
  }
}
