/*
 * Adapts a FieldValidator to ConnectorProvider: connect passes the bare phone plus the country
 * code concatenated with it, so "+1" and "5551234" also yield "+15551234".
 */
package dependency

import app.platform.ValidatedData
import validation.FieldValidator

class PhoneValidatorImpl(private val phoneValidator: FieldValidator) : ConnectorProvider {

    override fun connect(
        countryCode: String,
        phone: String
    ): ValidatedData {
        return phoneValidator.validate(
            phone,
            countryCode + phone
        )
    }
}
