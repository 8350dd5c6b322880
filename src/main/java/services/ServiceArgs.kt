package services

import android.os.Bundle
import pm.tech.block.games_regular.discovery.TorroTia

/**
 * The service a screen's arguments name (service_name and service_path, as params.toMap and the
 * app's service links give them), else [default]; a missing path is the service's start page.
 */
fun fromBundle(bundle: Bundle?, default: TorroTia): TorroTia {
    val name = bundle?.getString("service_name")?.takeIf { it.isNotEmpty() } ?: return default
    return TorroTia.create(name, bundle.getString("service_path")?.takeIf { it.isNotEmpty() } ?: "/")
}
