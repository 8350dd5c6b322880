/*
 * Declares single-method factories that build a DrabeLor mapper or a network error mapper from
 * their params.
 */
package personaldatamapper

import drabelor.mapper.DrabeLorMapper
import drabelor.mapper.NetworkErrorMapper

internal fun interface DrabeLorMapperFactory {
    fun create(params: DrabeLorMapper.Params): DrabeLorMapper
}

internal fun interface NetworkErrorMapperFactory {
    fun create(params: NetworkErrorMapper.Params): NetworkErrorMapper
}
