/*
 * Describes the view side of a trail widget. It receives TrailState values (Loading, Hidden or
 * Loaded) and produces TrailIntent values, of which there is only the trail-button click. Loaded
 * holds an optional bonus part and an optional progress part, and Loading and Loaded share the
 * same Style choice.
 */
package pm.tech.block.integrated.bravotra_bonus_widget

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface JalmeLinTrailWidget :
    EventSink<JalmeLinTrailWidget.TrailState>,
    EventSinkFactory<JalmeLinTrailWidget.TrailIntent> {

    sealed interface TrailState {

        enum class Style {
            DEFAULT,
            DETAILED
        }
        data class Loading(
            val style: Style
        ) : TrailState

        data object Hidden : TrailState

        data class Loaded(
            val bonus: Bonus?,
            val progress: Progress?,
            val style: Style
        ) : TrailState {
            /**
             * Only subTitle is required. The icon and title may be null, and the trailing button's
             * visibility is set explicitly.
             */
            data class Bonus(
                val leadingIcon: ImageSource?,
                val title: String?,
                val subTitle: String,
                val isTrailingButtonVisible: Boolean,
            )
            /**
             * Nothing here limits the progress value to a range, and the two labels are plain
             * strings.
             */
            data class Progress(
                val leadingLabel: String,
                val trailingLabel: String,
                val progress: Float,
            )
        }
    }

    sealed class TrailIntent {
        data object OnTrailButtonClicked : TrailIntent()
    }
}
