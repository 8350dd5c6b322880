/*
 * Builds a new DefaultProgressAnimation whenever create is called, ignoring the key.
 */
package app.animation2

import app.cache2.RefCountedCache

class ProgressAnimationFactory : RefCountedCache<ProgressAnimation>(), AnimationFactory {
    override fun create(key: String): ProgressAnimation = DefaultProgressAnimation()
}
