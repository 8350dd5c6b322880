package jalmelin;

import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig;
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetPresenter;

/**
 * Creates a bravotra bonus widget presenter for one appearance config.
 */
public interface JalmeLinPresenterFactory {
    JalmeLinWidgetPresenter create(JalmeLinWidgetAppearanceConfig config);
}
