package pm.tech.block.branded_header.regular

import app.refresh.RefreshController
import app.refresh.RefreshEventListener

/** The refresh controller kept under [eventKey]; the same one the screens that refresh it use. */
internal fun RefreshEventListener.controllerFor(eventKey: String): RefreshController =
    acquire(eventKey) as RefreshController

/** Lets go of the controller kept under [eventKey]. */
internal fun RefreshEventListener.notifyCancelled(eventKey: String) {
    release(eventKey)
}
