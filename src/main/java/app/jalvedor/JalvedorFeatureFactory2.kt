package app.jalvedor

import app.cache2.RefCountedCache

/**
 * The bet slip features of the screens: the blocks under one ancestor key share one feature, made
 * on the first [create] and cancelled when the last of them lets it go ([clear] or [release]).
 */
class JalvedorFeatureFactory2(private val featureFactory: JalvedorFeatureFactory) : JalvedorFacade {

    private val features = object : RefCountedCache<JalvedorContract>() {
        override fun create(key: String): JalvedorContract = featureFactory.createFeature()

        override fun onEvicted(value: JalvedorContract) = value.cancel()
    }

    fun create(key: String): Any = features.acquire(key)

    override fun acquire(key: String): Any = features.acquire(key)

    override fun release(key: String) = features.release(key)

    fun clear(key: String) = features.release(key)
}
