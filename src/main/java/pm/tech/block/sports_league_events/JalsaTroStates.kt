package pm.tech.block.sports_league_events

/** Runs [block] on a loaded state; other states are left alone (the first commit's [SportsJalsaTroKt.runIfEvent]). */
fun JalsaTroFeature.State.whenLoaded(block: JalsaTroFeature.State.Loaded.() -> Unit) {
    SportsJalsaTroKt.runIfEvent(this) { (it as JalsaTroFeature.State.Loaded).block() }
}

/** The value [block] takes from a loaded state, or null in any other state ([SportsJalsaTroKt.letEvent]). */
@Suppress("UNCHECKED_CAST")
fun <T> JalsaTroFeature.State.whenLoadedGetOrNull(block: JalsaTroFeature.State.Loaded.() -> T): T? =
    SportsJalsaTroKt.letEvent(this) { (it as JalsaTroFeature.State.Loaded).block() } as T?

/** The state [block] makes of a loaded state; any other state stays as it is ([SportsJalsaTroKt.mapEvent]). */
fun JalsaTroFeature.State.mutateWhenLoaded(
    block: JalsaTroFeature.State.Loaded.() -> JalsaTroFeature.State,
): JalsaTroFeature.State = SportsJalsaTroKt.mapEvent(this) { (it as JalsaTroFeature.State.Loaded).block() }
