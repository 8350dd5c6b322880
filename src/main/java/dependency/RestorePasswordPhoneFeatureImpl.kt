/*
 * Implements RestorePasswordPhoneFeature by delegating every Feature member to an instance built
 * by the factory's FeatureFactory, wired with its IntentHandler and Reducer.
 */
package dependency

import app.feature.state.Feature
import app.platform.ValidatedData
import sdui.config.RegexValidator

internal class RestorePasswordPhoneFeatureImpl private constructor(
    private val feature: Feature<RestorePasswordPhoneFeature.Intent, RestorePasswordPhoneFeature.State, RestorePasswordPhoneFeature.Message>
) : RestorePasswordPhoneFeature,
    Feature<RestorePasswordPhoneFeature.Intent, RestorePasswordPhoneFeature.State, RestorePasswordPhoneFeature.Message> by feature {

    /**
     * The initial phone is empty with a failing result, so isRestoreEnabled starts false until a
     * PhoneChanged passes validation.
     */
    constructor(factory: RestorePasswordPhoneFeatureFactory) : this(
        factory.featureFactory.create(
            name = "ForgotPasswordFeature",
            initialState = RestorePasswordPhoneFeature.State(
                phone = ValidatedData(
                    input = "",
                    result = RegexValidator.ValidationResult(false, emptyList())
                ),
            ),
            executor = factory.IntentHandler(
                mainContext = factory.mainContext
            ),
            reducer = factory.Reducer()
        )
    )

    /**
     * Overrides the delegated state to cast it to this feature's State type. Any other type would
     * throw here.
     */
    override val state: RestorePasswordPhoneFeature.State
        get() = feature.state as RestorePasswordPhoneFeature.State
}
