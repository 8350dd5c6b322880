package fieldstate

import org.junit.Assert.assertEquals
import org.junit.Test

/** An editable field's value by its flags: focused and filled gives the focused-filled value. */
class FieldStateResolverTest {

    @Test
    fun aFocusedFilledFieldGivesItsOwnValue() {
        fun of(filled: Boolean) = FieldState(visible = true, filled = filled, focused = true, mode = AccessMode.Editable)
            .getByState(default = 0, disabled = 1, editable = 2, editableFocused = 3, editableFocusedFilled = 4)
        assertEquals(3L, of(filled = false))
        assertEquals(4L, of(filled = true))
    }
}
