/*
 * Factory that creates a CalveVelFeatureProvider from a CalveVelResultRelay, a
 * BonusPickerInfoRelayObserver, a WebBrowserEventEmitter and a FieldValidatorFactory.
 */
package calvevel;

import app.ui.command.WebBrowserEventEmitter;

import bonus.picker.BonusPickerInfoRelayObserver;
import bonus.picker.CalveVelResultRelay;

import sdui.config.FieldValidatorFactory;

public interface EventDetailFactory {
  CalveVelFeatureProvider create(CalveVelResultRelay feature, BonusPickerInfoRelayObserver bonusPickerFactory, WebBrowserEventEmitter webBrowserEventEmitter, FieldValidatorFactory fieldValidatorFactory);
}
