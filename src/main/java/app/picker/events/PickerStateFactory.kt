package app.picker.events

import app.cache2.RefCountedCache

class PickerStateFactory : RefCountedCache<MutableEventsBus>(), ControllerSource {

    /**
     * Each call returns a new MutableEventFlows, and the key does not affect it.
     */
    override fun create(key: String): MutableEventsBus = MutableEventFlows()

    /** The relay of one scope, under the name the forms that open a picker use. */
    fun get(key: String): MutableEventsBus = acquire(key)

    fun clear(key: String) = release(key)
}
