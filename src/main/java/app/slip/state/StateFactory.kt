/*
 * Returns a new DefaultSlipState for each create call; the key is ignored.
 */
package app.slip.state

import app.cache2.RefCountedCache

class StateFactory : RefCountedCache<SlipState>(), StateFeature {

    override fun create(key: String): SlipState = DefaultSlipState()
}
