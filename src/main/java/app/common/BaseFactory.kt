package app.common

import app.cache2.RefCountedCache

/**
 * A keyed cache for factories that hand their instances out untyped; the subclass's create says
 * what it makes.
 */
abstract class BaseFactory : RefCountedCache<Any>()
