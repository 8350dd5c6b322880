package pm.tech.block.subs.sports.common.events_list.view.event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it fits in a Bundle; equality uses both eventId and suffix.
 */
@Parcelize
data class SportEventLazyListItemId(
    val eventId: String,
    val suffix: String
) : Parcelable
