package validator

import app.platform.ValidatedData
import personaldata.DateUtils
import pm.tech.core.sdui.config.block.ValidationConfig
import pm.tech.verification_gh.DocumentId
import sdui.config.RegexValidator
import sdui.config.RegexValidatorFactory
import validation.Validator

/**
 * Builds the verification form's [Validator] from its config: a regex validator per text field and
 * per document type, and the least age for the birth date.
 */
class VerificationValidatorAssistedFactory(private val regexValidatorFactory: RegexValidatorFactory) {

    fun create(
        tertiaryRegex: ValidationConfig,
        quaternaryRegex: ValidationConfig,
        minAge: Int,
        documents: Map<DocumentId, ValidationConfig>,
        secondaryRegex: ValidationConfig,
        primaryRegex: ValidationConfig,
    ): Validator {
        val firstNames = regexValidatorFactory.create(tertiaryRegex)
        val lastNames = regexValidatorFactory.create(quaternaryRegex)
        val emails = regexValidatorFactory.create(secondaryRegex)
        val addresses = regexValidatorFactory.create(primaryRegex)
        val numbers = documents.mapValues { regexValidatorFactory.create(it.value) }
        return object : Validator {
            override fun validateFirstName(firstName: String) = firstNames.validateInput(firstName, firstName)
            override fun validateLastName(lastName: String) = lastNames.validateInput(lastName, lastName)
            // Old enough when born no later than minAge years ago, at the end of that day.
            override fun validateDateOfBirth(dateOfBirth: Long) = ValidatedData(
                dateOfBirth,
                RegexValidator.ValidationResult(dateOfBirth <= DateUtils.yearsAgoMillis(minAge, false), emptyList()),
                dateOfBirth,
            )
            override fun validateDocumentNumber(type: DocumentId, number: String) =
                numbers.getValue(type).validateInput(number, number)
            override fun validateEmail(email: String) = emails.validateInput(email, email)
            override fun validateAddress(address: String) = addresses.validateInput(address, address)
        }
    }
}
