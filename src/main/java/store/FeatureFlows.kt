package store

import app.feature.state.Feature
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The feature's news, under the name some presenters read them. */
fun <N> Feature<*, *, N>.eventFlow(): Flow<N> = toFlow()

/** The feature's states, under the name some presenters read them. */
fun <S> Feature<*, S, *>.stateFlow(): StateFlow<S> = toStateFlow()

/** The same as [stateFlow], under the name some presenters read them. */
fun <S> Feature<*, S, *>.asStateFlow(): StateFlow<S> = toStateFlow()

/** The feature's states: the current one first, then each new one. */
val <S> Feature<*, S, *>.states: Flow<S>
    get() = toStateFlow()

/** The feature's news, as they are sent. */
val <N> Feature<*, *, N>.labels: Flow<N>
    get() = toFlow()

/** The feature's news, as they are sent, under the name some blocks read them. */
fun <N> Feature<*, *, N>.labels(): Flow<N> = toFlow()

/** The feature's news, as they are sent, under the name some presenters read them. */
val <N> Feature<*, *, N>.effects: Flow<N>
    get() = toFlow()

/** The feature's states: the current one first, then each new one. */
val <S> Feature<*, S, *>.stateFlow: StateFlow<S>
    get() = toStateFlow()
