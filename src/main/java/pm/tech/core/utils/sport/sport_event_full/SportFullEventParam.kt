/*
 * Resolves the event id argument of the full sport event screen from a Bundle. fromBundle first
 * looks for a parcelable stored under "SPORT_FULL" and casts it to this sealed type. If there is
 * none, it wraps a plain "eventId" string in SportFullEventParamV2. buildArguments, toArguments
 * and create all return the same one-entry map.
 */
package pm.tech.core.utils.sport.sport_event_full

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import event.EventStage
import kotlinx.parcelize.Parcelize

sealed interface SportFullEventParam {

    val eventId: String

    /**
     * Handle migration between [SportFullEventParamV2] & [SportFullEventParamV1]
     */
    companion object SportFullEventParamFactory {

        fun buildArguments(eventId: String) =
            mapOf("eventId" to eventId)

        fun toArguments(eventId: String) = buildArguments(eventId)

        /** This factory, under the name the search results call. */
        val factory get() = this

        fun create(eventId: String) = buildArguments(eventId)

        fun fromBundle(arguments: Bundle?): SportFullEventParam? {
            if (arguments != null) {
                // From API 33 the typed getParcelable overload is used, and on older versions the
                // deprecated untyped one; either way the result is a Parcelable or null.
                val oldParam = if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getParcelable("SPORT_FULL", Any::class.java) as Parcelable?
                } else {
                    @Suppress("DEPRECATION")
                    arguments.getParcelable<Parcelable>("SPORT_FULL")
                }
                if (oldParam != null) {
                    // The cast throws ClassCastException if the parcelable under that key does not
                    // implement SportFullEventParam.
                    return oldParam as SportFullEventParam
                }
            }

            // A null Bundle or a missing key returns null; a Bundle holding only eventId "42"
            // yields SportFullEventParamV2("42").
            val eventId = arguments?.getString("eventId")
            return if (eventId != null) SportFullEventParamV2(eventId) else null
        }
    }

    @Parcelize
    data class SportFullEventParamV2(
        override val eventId: String,
    ) : SportFullEventParam, Parcelable

    /**
     * The extra fields are private, so callers can only reach eventId through the interface.
     */
    @Parcelize
    data class SportFullEventParamV1(
        override val eventId: String,
        private val sportId: String,
        private val eventTitle: String,
        private val scoreboardTitle: String,
        private val eventStage: EventStage,
        private val competitors: List<String>,
    ) : SportFullEventParam, Parcelable
}
