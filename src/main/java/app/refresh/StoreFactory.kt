/*
 * Supplies RefCountedCache with a new RefreshControllerImpl on every create call, ignoring the
 * key.
 */
package app.refresh

import app.cache2.RefCountedCache

internal class StoreFactory :
    RefCountedCache<RefreshController>(),
    RefreshEventListener {

    override fun create(key: String): RefreshController {
        return RefreshControllerImpl()
    }
}
