/*
 * Applies a caller-supplied function to a view state only when it is the Loaded variant.
 * applyToBonus delegates to applyIfBonus, and any other state passes through unchanged without map
 * being called.
 */
package pm.tech.block.bravotra_bonus_widget;

import kotlin.jvm.functions.Function1;

public abstract class BonusFunctionApplier {
    /**
     * map must return a ViewState, because its result is cast to one.
     */
    public static final JalmeLinViewModel.ViewState applyToBonus(JalmeLinViewModel.ViewState viewState, Function1 map) {
        return applyIfBonus(viewState, map);
    }

    // Применяет функцию только к состоянию Loaded, остальные состояния возвращает как есть
    private static final JalmeLinViewModel.ViewState applyIfBonus(JalmeLinViewModel.ViewState viewState, Function1 map) {
        return viewState instanceof JalmeLinViewModel.ViewState.Loaded ? (JalmeLinViewModel.ViewState) map.invoke(viewState) : viewState;
    }
}
