/*
 * Returns the inherited state as events and hands Args, a sport id and market list, to setResult.
 */
package pm.tech.block.subs.sports.common.events_list.data

import countdown.PlaybackHandle

interface EventsListContract : PlaybackHandle {
    fun events() = state

    fun updateArgs(args: Args) = setResult(args)

    data class Args(
        val sportId: String,
        val marketList: List<String>
    )
}
