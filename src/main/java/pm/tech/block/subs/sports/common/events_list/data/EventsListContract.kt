package pm.tech.block.subs.sports.common.events_list.data

import countdown.PlaybackHandle

interface EventsListContract : PlaybackHandle {
    /**
     * Input for one poll: a sport id and the markets to fetch.
     */
    data class Args(
        val sportId: String,
        val marketList: List<String>
    )
}
