/*
 * Declares the public contract of the header feature. Callers push a title and optional buttons
 * through the SetHeaderState intent and receive OnButtonClick effects telling them which button
 * was pressed. The state carries no data.
 */
package casino.header

import android.os.Parcelable
import app.feature.state.Feature

interface CasinoHeaderFeature : Feature<CasinoHeaderFeature.HeaderIntent, CasinoHeaderFeature.HeaderState, CasinoHeaderFeature.HeaderEffect> {
    object HeaderState
    sealed interface HeaderIntent {
        data class SetHeaderState(
            val title: String,
            val navButton: HeaderButton?,
            val actionButton: HeaderButton?
        ) : HeaderIntent {
            /**
             * A button is either a fixed state (refresh with a loading flag, hidden or disabled)
             * or an Executable button with a title and a Parcelable payload.
             */
            sealed interface HeaderButton {
                sealed class ButtonState : HeaderButton {
                    data class Refresh(val isLoading: Boolean) : ButtonState()
                    object HiddenButton : ButtonState()
                    object DisabledButton : ButtonState()
                }

                data class Executable(
                    val title: String,
                    val payload: Parcelable,
                ) : HeaderButton
            }
        }
    }

    sealed interface HeaderEffect {
        data class OnButtonClick(val button: ClickableButton) : HeaderEffect {
            sealed interface ClickableButton {
                object ActionButton : ClickableButton
                object NavButton : ClickableButton
                /**
                 * Carries the same payload as the Executable header button, so the caller can tell
                 * which executable was clicked.
                 */
                data class Executable(val payload: Parcelable) : ClickableButton
            }
        }
    }
}
