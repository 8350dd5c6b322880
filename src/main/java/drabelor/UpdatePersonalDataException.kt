/*
 * Carries an update network error as a throwable, holding the error privately.
 */
package drabelor

import pm.tech.block.change_personal_data.entity.UpdatePersonalDataNetworkError

internal data class UpdatePersonalDataException(
    private val error: UpdatePersonalDataNetworkError
) : Throwable()
