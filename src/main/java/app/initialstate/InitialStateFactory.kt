/*
 * Supplies a new InitialStateHolder as the value for each key the inherited RefCountedCache asks
 * it to create.
 */
package app.initialstate

import app.cache2.RefCountedCache

internal class InitialStateFactory : StateCache,
    RefCountedCache<InitialState>() {

    override fun create(key: String): InitialState = InitialStateHolder()
}
