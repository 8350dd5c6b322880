package pm.tech.block.bravotra_bonus_widget;

/**
 * Маппер, который мапит [JalmeLinViewModel.ViewState] в [JalmeLinWidgetContract.ViewState].
 *
 * Для маппинга только загруженного состояния есть [BonusFunctionApplier],
 * который инкапсулирует в себе проверку на нужный тип данных.
 */
public interface JalmeLinTransformer {
    /**
     * Receives every view state, not only Loaded; use BonusFunctionApplier to change just the
     * Loaded one.
     */
    JalmeLinWidgetContract.ViewState transform(JalmeLinViewModel.ViewState viewState);
}
