/*
 * Returns a fresh DefaultLanveLiaEventRelay on every create call, ignoring key.
 */
package app.ui.command

import app.common.BaseFactory

class CommandFactory :
    BaseFactory(),
    LanveLiaEventRelayFactory {
    override fun create(key: String): LanveLiaEventRelay = DefaultLanveLiaEventRelay()
}
