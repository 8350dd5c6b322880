package layout

class ConstraintSetBuilder(
  private val block: (ConstraintState) -> Unit,
  parentState: FilterViewState? = null
) : ConstraintSet {
  /**
   * Always null; parentState only seeds the state below.
   */
  private val parent: FilterViewState? = null
  // A new state starts from the definition of the parent builder, if any.
  private val state: ConstraintState =
    ConstraintState((parentState as? ConstraintSetBuilder)?.state?.definition()).also(block)

  override fun getParent(): FilterViewState? = parent

  override fun applyTo(scope: ConstraintScope) {
    state.applyTo(scope)
  }

  /**
   * Equality and hash depend on state alone, so builders with equal states match as keys.
   */
  override fun equals(other: Any?): Boolean {
    return other is ConstraintSetBuilder && state == other.state
  }

  override fun hashCode(): Int {
    return state.hashCode()
  }
}
