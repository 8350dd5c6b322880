package pm.tech.block.signup_phone_v4

import form.FormValidator
import app.platform.ValidatedData
import sdui.config.FieldValidatorFactory
import validation.FieldValidator

class SignUpFieldsValidator(
    private val textFieldValidators: Map<AuthFieldId, FieldValidator>,
    private val forbiddens: List<Map<String, String>>,
) : FormValidator {

    constructor(
        fieldValidatorFactory: FieldValidatorFactory,
        authFields: List<SignUpPhoneV4AppearanceConfig.AuthField>,
        forbiddens: List<Map<String, String>>,
    ) : this(
        textFieldValidators = authFields.associate { authField ->
            authField.id to fieldValidatorFactory.create(authField.fieldConfig.validation)
        },
        forbiddens = forbiddens,
    )

    override fun isForbidden(fieldsValue: Map<String, String>): Boolean {
        // False when there are no sets. Field values are trimmed, set values are not, and a
        // missing key never matches. {"code": "ab"} forbids " AB ".
        return forbiddens.any {
            // Набор запрещён, если он непустой и каждое его значение
            // совпадает со значением поля без учёта регистра
            val matchedData = it.map { p ->
                p.value.equals(
                    fieldsValue[p.key]?.trim(),
                    ignoreCase = true,
                )
            }

            matchedData.isNotEmpty() && matchedData.all { matched -> matched }
        }
    }

    override fun validate(
        id: String,
        input: String,
        data: String,
    ): ValidatedData = textFieldValidators.getValue(AuthFieldId(id)).validate(input, data)

    /**
     * The same, for the feature: [oldValue] is the text as typed, [newValue] what the rules check.
     */
    fun validate(fieldId: AuthFieldId, oldValue: String, newValue: String): ValidatedData =
        validate(fieldId.value, oldValue, newValue)
}
