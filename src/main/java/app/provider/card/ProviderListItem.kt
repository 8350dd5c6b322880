package app.provider.card

/** One provider card of a providers row: loading or shown. */
typealias ProviderListItem = provider.ProviderState
