package calvevel;

import app.ui.command.WebBrowserEventEmitter;

import bonus.picker.BonusPickerFactory;
import bonus.picker.BonusPickerFeature;

import sdui.config.FieldValidatorFactory;

public interface EventDetailFactory {
  /**
   * Builds a bonus selector provider from the picker feature and its collaborators.
   */
  CalveVelFeatureProvider create(BonusPickerFeature feature, BonusPickerFactory bonusPickerFactory, WebBrowserEventEmitter webBrowserEventEmitter, FieldValidatorFactory fieldValidatorFactory);
}
