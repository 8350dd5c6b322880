package bonus.picker

/**
 * Inputs for the bonus selector: the choices, the current selection and the selector's texts.
 */
internal data class BonusPickerInfo(
    val availableBonuses: List<Bonus>,
    val selectorApplyButtonText: String,
    val selectorHeaderText: String,
    val selectedBonus: Bonus
)
