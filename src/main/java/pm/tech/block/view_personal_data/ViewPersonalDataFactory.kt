/*
 * Builds the state feature that loads personal data. A Load action launches a coroutine that sends
 * Loading, calls the API, and then sends Loaded or Error. The reducer turns each message into the
 * matching state, and the initial state is Loading. The executor and reducer communicate only
 * through ViewPersonalDataMsg.
 */
package pm.tech.block.view_personal_data

import account.personaldata.PersonalDataApi
import ui.CallbackExecutor
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import json.toNullableValue
import json.toPrimitiveValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import kotlin.coroutines.CoroutineContext

internal class ViewPersonalDataFactory(
    private val featureFactory: FeatureFactory,
    private val api: PersonalDataApi,
) {

    /**
     * Messages from the executor to the reducer, one for each state the feature can reach.
     */
    sealed interface ViewPersonalDataMsg {
        data object Error : ViewPersonalDataMsg
        data object Loading : ViewPersonalDataMsg
        data class Loaded(val personalData: Map<String, Any?>) : ViewPersonalDataMsg
    }

    /**
     * The default argument is evaluated on each call, so every feature built without an explicit
     * context gets its own new Job on the main dispatcher.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job()
    ): PersonalDataFeature {
        // The anonymous object forwards every Feature member to the instance from
        // featureFactory.create, which adds only the PersonalDataFeature type.
        return object : PersonalDataFeature, Feature<PersonalDataFeature.PersonalDataAction, PersonalDataFeature.PersonalDataState, PersonalDataFeature.PersonalDataEvent> by featureFactory.create(
            name = "ViewPersonalDataFeature",
            initialState = PersonalDataFeature.PersonalDataState.Loading,
            intentExecutor = LoadPersonalDataHandler(mainContext),
            messageExecutor = ViewPersonalDataReducer(),
        ) {}
    }

    /**
     * The class is inner so it can reach the outer api.
     */
    inner class LoadPersonalDataHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<PersonalDataFeature.PersonalDataAction, Nothing, PersonalDataFeature.PersonalDataState, ViewPersonalDataMsg, Nothing>(
        mainContext
    ) {

        override fun onIntent(
            intent: PersonalDataFeature.PersonalDataAction,
            getState: () -> PersonalDataFeature.PersonalDataState
        ) {
            // Only Load is handled. Each Load launches a separate coroutine, so overlapping loads
            // each send their own messages, and whichever finishes last sets the final state.
            when (intent) {
                PersonalDataFeature.PersonalDataAction.Load -> {
                    scope.launch {
                        // Loading is sent before the request, so a repeated Load moves the state
                        // back to Loading from Loaded or Error.
                        this@LoadPersonalDataHandler.sendMessage(ViewPersonalDataMsg.Loading)
                        val result = api.getPersonalData()
                        when (result) {
                            is MwResult.SuccessResult -> {
                                // Each JSON primitive is unwrapped to its typed value, falling back to the nullable form
                                val personalData = result.result.mapValues {
                                    // Keys stay as they are, so the loaded map has the same keys
                                    // as the response.
                                    it.value.toPrimitiveValue()
                                        ?: it.value.toNullableValue()
                                }
                                this@LoadPersonalDataHandler.sendMessage(
                                    ViewPersonalDataMsg.Loaded(personalData)
                                )
                            }
                            is MwResult.ErrorResult -> {
                                val error: NetworkError<Unit> = result.result
                                // Every error result collapses into the single Error message, and
                                // no error detail reaches the state.
                                this@LoadPersonalDataHandler.sendMessage(ViewPersonalDataMsg.Error)
                            }
                        }
                    }
                }
            }
        }
    }

    inner class ViewPersonalDataReducer : Reducer<PersonalDataFeature.PersonalDataState, ViewPersonalDataMsg> {
        /**
         * The new state depends only on the message and never on the previous state.
         */
        override fun PersonalDataFeature.PersonalDataState.reduce(
            msg: ViewPersonalDataMsg
        ): PersonalDataFeature.PersonalDataState =
            when (msg) {
                ViewPersonalDataMsg.Error -> PersonalDataFeature.PersonalDataState.Error
                is ViewPersonalDataMsg.Loaded -> PersonalDataFeature.PersonalDataState.Loaded(
                    personalData = msg.personalData,
                )
                ViewPersonalDataMsg.Loading -> PersonalDataFeature.PersonalDataState.Loading
            }
    }
}
