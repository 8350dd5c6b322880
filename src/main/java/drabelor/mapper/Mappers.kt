package drabelor.mapper

import drabelor.PersonalDataField
import pm.tech.block.change_personal_data.DrabeLorContract
import pm.tech.block.change_personal_data.DrabeLorStore
import pm.tech.block.change_personal_data.entity.UpdatePersonalDataNetworkError
import pm.tech.network.NetworkError

/** Turns the form's store state into its screen state, and gives the fields the store starts with. */
internal interface StateMapper {
    fun mapState(state: DrabeLorStore.PersonalDataState): DrabeLorContract.DrabeLorState

    fun mapFields(): List<PersonalDataField>

    fun map(state: DrabeLorStore.PersonalDataState): DrabeLorContract.DrabeLorState? = mapState(state)
}

/** The message shown for a refused personal data update. */
internal interface ErrorMessageMapper {
    fun mapError(error: NetworkError<UpdatePersonalDataNetworkError>): String

    fun map(error: NetworkError<UpdatePersonalDataNetworkError>): String = mapError(error)
}
