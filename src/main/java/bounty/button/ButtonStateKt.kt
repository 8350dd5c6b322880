/*
 * Short equality checks against the Enabled and Loading states of ButtonState.
 */
package bounty.button

fun ButtonState.isEnabled(): Boolean = this ==
        ButtonState.Enabled

fun ButtonState.isLoading(): Boolean = this == ButtonState.Loading
