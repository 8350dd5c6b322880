/*
 * A permanent navigation operation that replaces the current element list with exactly one element
 * per entry of navTargets, in that order. An element whose key already holds an equal target is
 * reused, and any other target gets a new element. The class is Parcelable: writeToParcel writes
 * the count and then each target, and CREATOR reads them back in the same order. Equality and the
 * hash depend only on navTargets.
 */
package pmi.tech.node.common

import android.os.Parcel
import android.os.Parcelable
import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.navigation.model.permanent.operation.PermanentOperation

class AddAllUnique<NavTarget: Any>(
    private val navTargets: List<NavTarget>
): PermanentOperation<NavTarget> {

    // Keeps existing elements for known targets and creates new ones for the rest
    override fun invoke(
        elements: List<NavElement<NavTarget, Int>>
    ): List<NavElement<NavTarget, Int>> {
        // The result is built from navTargets alone, so elements for other targets are dropped.
        // For example, targets [A, B] over elements [B, C] give [new A, existing B].
        val list = mutableListOf<NavElement<NavTarget, Int>>()
        navTargets.forEach { navTarget ->
            val navElement = elements.firstOrNull { element ->
                element.key.navTarget == navTarget
            } ?: NavElement(NavKey(navTarget), 0, 0, this)
            list.add(navElement)
        }
        return list
    }

    /**
     * Always true, so the operation runs whatever the current elements are.
     */
    override fun isApplicable(
        elements: List<NavElement<NavTarget, Int>>
    ): Boolean = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many values to read.
        dest.writeInt(navTargets.size)
        navTargets.forEach { navTarget ->
            dest.writeValue(navTarget)
        }
    }

    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        @Suppress("UNCHECKED_CAST")
        if (other !is AddAllUnique<*>) return false

        // List equality compares the targets in order.
        if (navTargets != other.navTargets) return false

        return true
    }

    override fun hashCode(): Int {
        return navTargets.hashCode()
    }

    override fun toString(): String {
        return "AddAllUnique(navTargets=$navTargets)"
    }

    companion object CREATOR : Parcelable.Creator<AddAllUnique<*>> {

        override fun createFromParcel(
            parcel: Parcel
        ): AddAllUnique<*> {
            val size = parcel.readInt()
            // Targets are read with this class's class loader, and their generic type is lost,
            // hence the cast below.
            val navTargets = List<Any?>(size) {
                parcel.readValue(AddAllUnique::class.java.classLoader) //navTarget
            }
            @Suppress("UNCHECKED_CAST")
            return AddAllUnique(navTargets as List<Any>)
        }

        override fun newArray(
            size: Int
        ): Array<AddAllUnique<*>?> {
            return arrayOfNulls(size)
        }
    }
}
