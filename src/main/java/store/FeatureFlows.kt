package store

import app.feature.state.Feature
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import kotlinx.coroutines.flow.Flow

/** The feature's states: the current one first, then each new one. */
val <S> Feature<*, S, *>.states: Flow<S>
    get() = toStateFlow()

/** The feature's news, as they are sent. */
val <N> Feature<*, *, N>.labels: Flow<N>
    get() = toFlow()
