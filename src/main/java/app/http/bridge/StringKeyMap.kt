/*
 * Copies a string-keyed map into a HashMap whose entries view is rebuilt on each access; key
 * lookups still return the stored list unchanged.
 */
package app.http.bridge

import java.util.AbstractMap

/**
 * HashMap whose entry view holds one entry per non-null element of a List value.
 */
class StringKeyMap(m: Map<String, Any>) : HashMap<String, Any>(m) {
    private fun flattenEntries(entries: Set<Map.Entry<String, Any>>): MutableSet<MutableMap.MutableEntry<String, Any>> {
        // A HashSet, so equal elements repeated in one list collapse into a single entry.
        val out: MutableSet<MutableMap.MutableEntry<String, Any>> = HashSet()
        for (e in entries) {
            val k = e.key
            val v = e.value
            if (v is List<*>) {
                // Example: "a" to [1, null, 2] gives the entries a=1 and a=2.
                for (o in v) {
                    if (o != null) {
                        out.add(AbstractMap.SimpleEntry(k, o))
                    }
                }
            } else {
                out.add(AbstractMap.SimpleEntry(k, v))
            }
        }
        return out
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
        get() = flattenEntries(super.entries)
}
