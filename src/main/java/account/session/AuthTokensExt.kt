/*
 * Lets nullable AuthTokens be checked for tokens through AuthTokensUtils.
 */
package account.session

import pm.tech.core.account.data.auth.AuthTokens

fun AuthTokens?.hasTokens(): Boolean = AuthTokensUtils.hasTokens(this)
