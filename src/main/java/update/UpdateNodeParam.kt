/*
 * Wraps the launch bundle and data URI for the update flow, exposing typed reads of its flags with
 * defaults for missing keys.
 */
package update

import android.net.Uri
import android.os.Bundle

public data class UpdateNodeParam(
    val bundle: Bundle,
    val data: Uri?,
    val onUpdateExist: Function2<*, *, *>,
) {

    val isCheckConfigUpdates: Boolean
        get() = bundle.getBoolean(
            /* key = */ "checkConfigUpdates",
            /* defaultValue = */ true,
        )

    /**
     * Unlike the flags, a missing nextActivity throws IllegalStateException.
     */
    val nextActivity: String
        get() = checkNotNull(
            value = bundle.getString(
                /* key = */ "nextActivity",
            ),
        ) { "nextActivity is not set" }

    val isShowUsualUpdates: Boolean
        get() = bundle.getBoolean(
            /* key = */ "showUsualUpdates",
            /* defaultValue = */ false,
        )
}
