package app.feature.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The feature's states as a flow, for presenters that write it with the feature as argument.
 */
fun <S> toStateFlow(feature: Feature<*, S, *>): StateFlow<S> = feature.toStateFlow()

/**
 * The feature's news as a flow, for presenters that write it with the feature as argument.
 */
fun <N> toFlow(feature: Feature<*, *, N>): Flow<N> = feature.toFlow()
