package pm.tech.block.sports_league_events

/** Runs [block] on a loaded state; other states are left alone. */
inline fun JalsaTroFeature.State.whenLoaded(block: JalsaTroFeature.State.Loaded.() -> Unit) {
    if (this is JalsaTroFeature.State.Loaded) block()
}

/** The value [block] takes from a loaded state, or null in any other state. */
inline fun <T> JalsaTroFeature.State.whenLoadedGetOrNull(block: JalsaTroFeature.State.Loaded.() -> T): T? =
    (this as? JalsaTroFeature.State.Loaded)?.block()

/** The state [block] makes of a loaded state; any other state stays as it is. */
inline fun JalsaTroFeature.State.mutateWhenLoaded(
    block: JalsaTroFeature.State.Loaded.() -> JalsaTroFeature.State,
): JalsaTroFeature.State = (this as? JalsaTroFeature.State.Loaded)?.block() ?: this
