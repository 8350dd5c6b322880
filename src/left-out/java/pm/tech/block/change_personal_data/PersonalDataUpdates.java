/*
 * Updates personal-data state and fields, with each public method delegating to a private or
 * package helper. transformPending and invokePending act only when the state is a LoadedState.
 * withDate and withNames ask the RequestFactory for a validation result for the new value, wrap
 * that result with the value in ValidatedData, and return a copy of the field. The copy carries
 * the new value and an error flag that is the negation of silent.
 */
package pm.tech.block.change_personal_data;

import drabelor.PersonalDataField;
import personaldata.RequestFactory;

import app.platform.ValidatedData;

import sdui.config.RegexValidator;

import java.util.Date;

import kotlin.jvm.functions.Function1;

public abstract class PersonalDataUpdates {
  /**
   * Only a LoadedState is passed to transform, and the result is cast back to PersonalDataState;
   * any other state, including null, is returned as given.
   */
  public static final DrabeLorStore.PersonalDataState transformPending(DrabeLorStore.PersonalDataState personalDataState, Function1 transform) {
    return transformIfPending(personalDataState, transform);
  }

  public static final PersonalDataField.DateField withDate(PersonalDataField.DateField dateField, Date date, boolean silent, RequestFactory requestFactory) {
    return applyDate(dateField, date, silent, requestFactory);
  }

  public static final PersonalDataField.StringField withNames(PersonalDataField.StringField stringField, String value, String rawValue, boolean silent, RequestFactory requestFactory) {
    return applyNames(stringField, value, rawValue, silent, requestFactory);
  }

  /**
   * The action runs only for its side effect on a LoadedState; for any other state, or null,
   * nothing is called.
   */
  public static final void invokePending(DrabeLorStore.PersonalDataState personalDataState, Function1 action) {
    invokeIfPending(personalDataState, action);
  }

  private static final DrabeLorStore.PersonalDataState transformIfPending(DrabeLorStore.PersonalDataState personalDataState, Function1 transform) {
    if (personalDataState instanceof DrabeLorStore.PersonalDataState.LoadedState) {
      return (DrabeLorStore.PersonalDataState) transform.invoke(personalDataState);
    }
    return personalDataState;
  }

  /**
   * A null date clears the field's value, because the copy gets null in the value slot; otherwise
   * the epoch-millisecond time both keys the validation request and becomes the stored Long.
   */
  private static final PersonalDataField.DateField applyDate(PersonalDataField.DateField dateField, Date date, boolean silent, RequestFactory requestFactory) {
    ValidatedData validatedData;
    if (date == null) {
      validatedData = null;
    } else {
      // The request's value is cast to ValidationResult, so a result of any other type throws
      // ClassCastException here.
      validatedData = new ValidatedData(Long.valueOf(date.getTime()), (RegexValidator.ValidationResult) requestFactory.dateRequest(dateField.getId(), silent, date.getTime()).getValue(), null, 4, null);
    }
    // Mask 11 (binary 1011) keeps the current first, second and fourth properties, so only the
    // error flag (true when silent is false) and the value change.
    return PersonalDataField.DateField.copyDefault$default(dateField, null, false, !silent, null, validatedData == null ? null : new PersonalDataField.LongFieldValue(validatedData), 11, null);
  }

  static final PersonalDataField.PickerField applyNameChange(PersonalDataField.PickerField pickerField, String value, String rawValue, boolean silent, RequestFactory requestFactory) {
    String id = pickerField.getId();
    // Validation comes from pickerRequest with the field id, the silent flag, and both the value
    // and its raw form.
    RegexValidator.ValidationResult validationResult = (RegexValidator.ValidationResult) requestFactory.pickerRequest(id, silent, value, rawValue).getValue();
    ValidatedData validatedData = new ValidatedData(value, validationResult, rawValue);
    boolean showErrors = !silent;
    // Mask 59 (binary 111011) keeps every property except the third and seventh, which are the
    // error flag and the new string value.
    return PersonalDataField.PickerField.copyDefault$default(pickerField, null, false, showErrors, null, null, null, new PersonalDataField.StringFieldValue(validatedData), 59, null);
  }

  private static final PersonalDataField.StringField applyNames(PersonalDataField.StringField stringField, String value, String rawValue, boolean silent, RequestFactory requestFactory) {
    String id = stringField.getId();
    RegexValidator.ValidationResult validationResult = (RegexValidator.ValidationResult) requestFactory.stringRequest(id, silent, value, rawValue).getValue();
    ValidatedData validatedData = new ValidatedData(value, validationResult, rawValue);
    boolean showErrors = !silent;
    // Same pattern as the picker update, but it goes through stringRequest, and mask 11 leaves all
    // but the error flag and the value unchanged.
    return PersonalDataField.StringField.copyDefault$default(stringField, null, false, showErrors, null, new PersonalDataField.StringFieldValue(validatedData), 11, null);
  }

  // When bit 2 of the mask is set, the value is used as the raw value too.
  static PersonalDataField.PickerField applyNameChange$default(PersonalDataField.PickerField pickerField, String value, String rawValue, boolean silent, RequestFactory requestFactory, int mask, Object marker) {
    // Example: mask 6 has the 2 bit set, so value replaces rawValue; mask 1 does not, so rawValue
    // passes through unchanged.
    return applyNameChange(pickerField, value, (mask & 2) != 0 ? value : rawValue, silent, requestFactory);
  }

  private static final void invokeIfPending(DrabeLorStore.PersonalDataState personalDataState, Function1 action) {
    if (personalDataState instanceof DrabeLorStore.PersonalDataState.LoadedState) {
      action.invoke(personalDataState);
    }
  }
}
