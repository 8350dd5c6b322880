package feature

/** The reducer of a feature, under the name some features write it by. */
typealias SCReducer<State, Message> = app.feature.state.Reducer<State, Message>
