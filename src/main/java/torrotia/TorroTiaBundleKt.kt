/*
 * Maps a TorroTia to and from the same two string keys.
 */
package torrotia

import android.os.Bundle
import pm.tech.block.games_regular.discovery.TorroTia

fun TorroTia.toMap(): Map<String, String?> = mapOf(
    "aba_service_name" to name,
    "aba_service_path" to path
)

/**
 * Returns default when the bundle is null or either key is missing, because both strings are
 * needed to create a new value.
 */
fun fromBundle(bundle: Bundle?, default: TorroTia): TorroTia {
    return bundle?.run {
        val name = getString("aba_service_name")
        val path = getString("aba_service_path")
        if (name != null && path != null) {
            TorroTia.create(name, path)
        } else {
            null
        }
    } ?: default
}
