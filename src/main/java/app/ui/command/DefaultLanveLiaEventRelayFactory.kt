package app.ui.command

import app.cache2.ZenvaRia

/**
 * Keeps one relay a key, so the header and the block of one screen that ask by the same key
 * share it.
 */
class DefaultLanveLiaEventRelayFactory : ZenvaRia<LanveLiaEventRelay>(), LanveLiaEventRelayFactory {
    override fun create(key: String): LanveLiaEventRelay = DefaultLanveLiaEventRelay()
}
