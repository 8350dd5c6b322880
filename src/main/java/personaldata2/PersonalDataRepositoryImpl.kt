/*
 * Passes fetches straight to the API and turns typed form fields into the JSON map that the submit
 * endpoint takes. String fields become primitives, with null sent as an empty string. Dates become
 * yyyy-MM-dd strings and pickers keep their raw value.
 */
package personaldata2

import app.account.AccountInfoManager
import dateformat.DateFormatter
import jsonutil.JsonHelper
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import drabelor.PersonalDataField
import pm.tech.block.change_personal_data.entity.UpdatePersonalDataNetworkError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import java.util.Date

internal class PersonalDataRepositoryImpl(
    private val api: PersonalDataApi,
    private val accountInfoManager: AccountInfoManager,
    private val serverDateFormatter: DateFormatter,
) : PersonalDataRepository {
    override suspend fun fetchPersonalData(): MwResult<Map<String, JsonPrimitive>, NetworkError<Unit>> {
        return api.fetchPersonalData()
    }

    override suspend fun submitPersonalData(
        fields: Map<String, PersonalDataField>,
    ): MwResult<Unit, NetworkError<UpdatePersonalDataNetworkError>> {
        // Keys each entry by the field's own id value, not by the input map's key, so fields that
        // share an id keep only the last one.
        val fieldsMap = fields.values.associate { field ->
            field.id.value to when (field) {
                is PersonalDataField.StringField -> JsonHelper.primitiveOf(
                    field.fieldValue?.data?.data as String? ?: ""
                )
                is PersonalDataField.DateField -> {
                    // The date value is read as epoch milliseconds in text form, so missing or
                    // non-numeric text sends JSON null instead of a date.
                    val millis = field.fieldValue?.data?.data?.toLongOrNull()
                    millis?.let { JsonHelper.primitiveOf(serverDateFormatter.format("yyyy-MM-dd", Date(it))) }
                        ?: JsonNull
                }
                is PersonalDataField.PickerField -> JsonHelper.primitiveOf(
                    field.fieldValue?.data?.data as String?
                )
            }
        }
        return when (val result = api.submitPersonalData(fieldsMap)) {
            is MwResult.SuccessResult -> {
                // Account info is refreshed only after a successful submit and before Unit is
                // returned, while errors pass through with their payload unchanged.
                accountInfoManager.refresh(true)
                MwResult.SuccessResult(Unit)
            }
            is MwResult.ErrorResult -> {
                MwResult.ErrorResult(result.result)
            }
        }
    }
}
