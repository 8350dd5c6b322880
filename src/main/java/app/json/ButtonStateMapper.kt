/*
 * Converts discovery button payloads into feature button states and picks out go-back buttons.
 * Non-executable payloads become simple buttons tied to the service. Executable ones become
 * buttons carrying a ButtonClick callback stamped with the request id and scope. asGoBackButton
 * later filters those states.
 */
package app.json

import pm.tech.block.games_regular.GamesServiceFeature
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.block.games_regular.discovery.beans.event.AbaButton
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse

internal fun GamesServiceFeature.ButtonState.asGoBackButton(): GamesServiceFeature.ButtonState.ExecutableButton? {
    // Returns the same executable instance only when its id is the GoBack variant. Simple buttons
    // and other executable ids give null.
    return when (this) {
        is GamesServiceFeature.ButtonState.SimpleButton -> null
        is GamesServiceFeature.ButtonState.ExecutableButton -> {
            val isGoBack = buttonId is AbaButton.Executable.GoBack

            if (isGoBack) {
                this
            } else {
                null
            }
        }
    }
}

internal fun DiscoveryEventRequest.ChangePage.Payload.Button.toButtonState(
    requestId: String,
    scope: String,
    service: TorroTia
): GamesServiceFeature.ButtonState {
    // The button kind comes from the nested callback payload, while the title comes from this
    // button's own btnTitle.
    val buttonPayload = callbackMessage.payload.button

    return when (buttonPayload) {
        is AbaButton.NonExecutable -> {
            GamesServiceFeature.ButtonState.SimpleButton(
                title = btnTitle,
                buttonId = buttonPayload,
                service = service
            )
        }
        is AbaButton.Executable -> {
            GamesServiceFeature.ButtonState.ExecutableButton(
                title = btnTitle,
                buttonId = buttonPayload,
                callback = DiscoveryEventResponse.ButtonClick(
                    requestId = requestId,
                    scope = scope,
                    buttonId = buttonPayload
                )
            )
        }
    }
}
