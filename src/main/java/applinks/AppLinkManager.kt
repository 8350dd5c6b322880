package applinks

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Holds the app link waiting to be opened.
 */
interface AppLinkManager {

    fun getPendingLink(): StateFlow<Uri?>

    /**
     * Each link that becomes pending; a link stays pending until consumed.
     */
    fun observeLinks(): Flow<Uri> = getPendingLink().filterNotNull()

    fun consume(uri: Uri?)
}
