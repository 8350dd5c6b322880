/*
 * Creates a SignUpFieldsValidator from a list of field validators and a list of forbidden-words
 * validators.
 */
package pm.tech.block.signup_phone_v4;

import java.util.List;

public interface SignUpPhoneV4ListFactory {
    SignUpFieldsValidator create(
            List fieldValidators,
            List forbiddenWordsValidator
    );
}
