package features

import app.feature.state.Feature
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The feature's news as a flow. */
fun <N> Feature<*, *, N>.asFlow(): Flow<N> = toFlow()

/** The feature's states as a flow that holds the current one. */
fun <S> Feature<*, S, *>.asStateFlow(): StateFlow<S> = toStateFlow()
