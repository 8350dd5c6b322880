package app.picker.events

import app.cache2.RefCountedCache

class PickerStateFactory : RefCountedCache<MutableEventsBus>(), ControllerSource {

    /**
     * Each call returns a new MutableEventFlows, and the key does not affect it.
     */
    override fun create(key: String): MutableEventsBus = MutableEventFlows()
}
