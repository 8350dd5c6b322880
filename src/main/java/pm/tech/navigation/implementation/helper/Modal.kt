/*
 * Shows a target on top of the current one without stashing it. The new element is appended going
 * from CREATED to ACTIVE, and existing elements keep their states, so several elements can be
 * ACTIVE at once. The operation is parcelled by writing the target with Parcel.writeValue.
 */
package pm.tech.navigation.implementation.helper

import android.os.Parcel
import android.os.Parcelable
import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.navmodel.backstack.operation.BackStackOperation
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import com.bumble.appyx.navmodel.backstack.activeElement

data class Modal<T : Any>(
    private val element: T
) : BackStackOperation<T> {

  override fun invoke(elements: List<NavElement<T, BackStackModel.State>>): List<NavElement<T, BackStackModel.State>> {
    return elements + NavElement(
        key = NavKey(element),
        fromState = BackStackModel.State.CREATED,
        targetState = BackStackModel.State.ACTIVE,
        operation = this
    )
  }

  /**
   * Returns false when the target equals activeElement, so the back stack does not apply a request
   * to show the same target twice in a row.
   */
  override fun isApplicable(elements: List<NavElement<T, BackStackModel.State>>): Boolean {
    return element != elements.activeElement
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeValue(element)
  }

  companion object CREATOR : Parcelable.Creator<Modal<*>> {

    override fun createFromParcel(parcel: Parcel): Modal<Any> {
      return Modal(
          element = parcel.readValue(Modal::class.java.classLoader)!!
      )
    }

    override fun newArray(size: Int): Array<Modal<*>?> = arrayOfNulls(size)
  }
}
