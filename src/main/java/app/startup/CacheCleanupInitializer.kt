/*
 * Starts two coroutines in the application scope at startup: one runs the cleaner's periodic
 * cleanup, the other clears the cache whenever the account number changes.
 */
package app.startup

import android.app.Application
import app.account.AccountInfoManager
import app.cache.CacheCleaner
import app.initializer.AppInitializer
import app.platform.DefaultScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.drop

internal class CacheCleanupInitializer(
    private val cacheCleaner: CacheCleaner,
    private val applicationScope: DefaultScope,
    private val accountInfoManager: AccountInfoManager
) : AppInitializer {

    /**
     * Last account number seen, or null when there is no account; only the IO coroutine below
     * reads and writes it.
     */
    private var currentAccountId: String? = null

    override fun initialize(application: Application) {
        applicationScope.launch {
            cacheCleaner.periodicCleanup(1000, 0.75f)
        }
        applicationScope.launch {
            withContext(Dispatchers.IO) {
                currentAccountId = accountInfoManager.getAccountInfo()?.number
                // drop(1) skips the first emission, so the number read just above is the baseline.
                // Example: null to "42" cleans, but "42" to "42" does not.
                accountInfoManager.accountInfoFlow().drop(1).collect { account ->
                    if (account?.number != currentAccountId) {
                        cacheCleaner.clean()
                    }
                    currentAccountId = account?.number
                }
            }
        }
    }
}
