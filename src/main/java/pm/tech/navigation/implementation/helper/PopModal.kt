/*
 * Moves the element at activeIndex to DESTROYED and leaves every other element as it is. It
 * applies only when more than one element is ACTIVE, as after a Modal, so the element beneath
 * stays ACTIVE.
 */
package pm.tech.navigation.implementation.helper

import android.os.Parcel
import android.os.Parcelable
import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.navmodel.backstack.operation.BackStackOperation
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import com.bumble.appyx.navmodel.backstack.activeIndex

class PopModal<T : Any> : BackStackOperation<T> {

  override fun invoke(elements: List<NavElement<T, BackStackModel.State>>): List<NavElement<T, BackStackModel.State>> {
    val topIndex = elements.activeIndex
    // An activeIndex of -1 means no element is ACTIVE; require then throws
    // IllegalArgumentException with the current state in its message.
    require(topIndex != -1) { "Nothing to destroy, state=$elements" }

    return elements.mapIndexed { index: Int, element: NavElement<T, BackStackModel.State> ->
      if (index == topIndex) {
        element.transitionTo(BackStackModel.State.DESTROYED, this)
      } else {
        element
      }
    }
  }

  override fun isApplicable(elements: List<NavElement<T, BackStackModel.State>>): Boolean {
    val activeCount = elements.count { it.targetState == BackStackModel.State.ACTIVE }
    return activeCount > 1
  }

  override fun describeContents(): Int = 0

  /**
   * The operation carries no data; one int is written here, and createFromParcel reads it back and
   * ignores it, which keeps both sides in step.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<PopModal<*>> {

    override fun createFromParcel(parcel: Parcel): PopModal<Any> {
      parcel.readInt()
      return PopModal()
    }

    override fun newArray(size: Int): Array<PopModal<*>?> = arrayOfNulls(size)
  }
}
