package features

import app.feature.state.Feature
import app.feature.state.toStateFlow
import kotlinx.coroutines.flow.Flow

/**
 * The feature's states as a flow, for presenters that import it from here.
 */
fun <S> Feature<*, S, *>.flowOf(): Flow<S> = toStateFlow()
