/*
 * Decodes a masked phone field from JSON and checks LoginPhoneValidator against its rule. The
 * country code is read from the mask's prefix. The validated phone keeps the typed digits as
 * input, while its data carries the code in front, and the regex is checked against that data. The
 * password rule is a separate length config, built with the password factory.
 */
package login

import app.logging.ExceptionLogger
import expression.ConditionEvaluator
import expression.ExpressionEvaluator
import expression.Tokenizer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.core.sdui.config.block.FieldConfig
import sdui.config.FieldValidatorFactory
import sdui.config.PasswordFieldValidatorFactory

/**
 * The phone the log-in form sends carries the country code: a config that names none takes the
 * mask's prefix, and the phone rules are checked against the whole number.
 */
class LoginPhoneValidatorTest {

    /**
     * The JSON gives no country code of its own, so the mask prefix "+255 " is its only source.
     * The cast throws if the config decodes to another FieldConfig type.
     */
    private val phoneField = Json.decodeFromString(
        FieldConfig.serializer(),
        """
        {
          "type": "masked",
          "label": "Phone number",
          "validation": { "expression": "${'$'}phone == true", "items": [ { "id": "phone", "regex": "^\\+255[67]\\d{8}${'$'}" } ] },
          "inputType": "phone",
          "maskConfig": { "mask": "XXX XXX XXX", "placeholder": "X", "prefix": "+255 " }
        }
        """,
    ) as FieldConfig.Masked

    /**
     * Drops every message and exception. ConditionEvaluator needs a logger, but these tests only
     * check results.
     */
    private val logger = object : ExceptionLogger {
        override fun log(message: String) = Unit
        override fun log(exception: Throwable) = Unit
    }

    /**
     * Each validator factory gets its own evaluator.
     */
    private fun matcher() = ConditionEvaluator(Tokenizer(), ExpressionEvaluator(), logger)

    private val validator = LoginPhoneValidator(
        phoneValidator = FieldValidatorFactory(matcher()).create(phoneField.validation),
        passwordValidator = PasswordFieldValidatorFactory(matcher()).create(
            pm.tech.core.sdui.config.block.ValidationConfig("${'$'}length == true", listOf(
                pm.tech.core.sdui.config.block.ValidationConfig.Item("length", "^.{6,}${'$'}"),
            )),
        ),
    )

    @Test
    fun theCountryCodeComesFromTheMaskPrefixAndGoesInFrontOfTheTypedNumber() {
        // The prefix's trailing space is not part of the country code value.
        assertEquals("+255", phoneField.countryCodeField.value)

        val phone = validator.validatePhone(phoneField.countryCodeField.value, "712345678")

        assertEquals("712345678", phone.input)
        // "+255" + "712345678" gives "+255712345678": a 7 and then 8 more digits, which is exactly
        // what "^\+255[67]\d{8}$" asks for.
        assertEquals("+255712345678", phone.data)
        assertTrue(phone.result.isValid)
    }

    @Test
    fun aNumberThatFailsTheRulesWithItsCountryCodeIsInvalid() {
        // The first typed digit, 5, fails the [67] class.
        assertFalse(validator.validatePhone(phoneField.countryCodeField.value, "512345678").result.isValid)
        // Five characters fail "^.{6,}$", and six pass, so the minimum length is inclusive.
        assertFalse(validator.validatePassword("12345").result.isValid)
        assertTrue(validator.validatePassword("123456").result.isValid)
    }
}
