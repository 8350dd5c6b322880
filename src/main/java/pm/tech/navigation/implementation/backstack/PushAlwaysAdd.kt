/*
 * Pushes a target unconditionally: every element that is currently ACTIVE moves to STASHED, and a
 * new element going from CREATED to ACTIVE is appended. The operation is parcelled by writing the
 * target itself, so the target must be a value Parcel.writeValue accepts.
 */
package pm.tech.navigation.implementation.backstack

import android.os.Parcel
import android.os.Parcelable
import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.navmodel.backstack.operation.BackStackOperation
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel

data class PushAlwaysAdd<T : Any>(
    private val element: T
) : BackStackOperation<T> {

  override fun invoke(elements: List<NavElement<T, BackStackModel.State>>): List<NavElement<T, BackStackModel.State>> =
      elements.transitionTo(BackStackModel.State.STASHED) { it.targetState == BackStackModel.State.ACTIVE } +
          NavElement(
              key = NavKey(element),
              fromState = BackStackModel.State.CREATED,
              targetState = BackStackModel.State.ACTIVE,
              operation = this
          )

  /**
   * Always applicable, so a target is added even when it is already active; for example, pushing A
   * onto [A ACTIVE] gives [A STASHED, A ACTIVE].
   */
  override fun isApplicable(elements: List<NavElement<T, BackStackModel.State>>): Boolean {
      return true
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeValue(element)
  }

  companion object CREATOR : Parcelable.Creator<PushAlwaysAdd<*>> {

    override fun createFromParcel(parcel: Parcel): PushAlwaysAdd<Any> {
      return PushAlwaysAdd(
          element = parcel.readValue(PushAlwaysAdd::class.java.classLoader)!!
      )
    }

    override fun newArray(size: Int): Array<PushAlwaysAdd<*>?> = arrayOfNulls(size)
  }
}
