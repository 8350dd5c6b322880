package params

import pm.tech.block.games_regular.discovery.TorroTia

/** The arguments of the screen that opens [this] service (read back by services.fromBundle). */
fun TorroTia.toMap(): Map<String, Any?> = mapOf("service_name" to name, "service_path" to path)
