package buttons

import app.json.asGoBackButton
import app.json.toButtonState
import pm.tech.block.games_regular.GamesServiceFeature.ButtonState
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest

/**
 * The toolbar button a page's button becomes (see app.json.toButtonState).
 */
internal fun toButtonState(
    button: DiscoveryEventRequest.ChangePage.Payload.Button,
    requestId: String,
    scope: String,
    service: TorroTia,
): ButtonState = button.toButtonState(requestId, scope, service)

/**
 * The button a back press runs: only the page's go-back button.
 */
internal fun toExecutableButton(button: ButtonState): ButtonState.ExecutableButton? =
    button.asGoBackButton()
