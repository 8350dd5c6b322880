/*
 * Ref-counted cache whose factory builds a new NodeParams, ignoring the key.
 */
package sdui.cache

import app.cache2.RefCountedCache

class ResolverFactory : RefCountedCache<NodeParams>(),
    BalanceView {
    override fun create(key: String): NodeParams {
        return NodeParams()
    }
}
