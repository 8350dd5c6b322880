package app.cyrivex

/** The subtitled header's feature factory, built for one screen's relay. */
typealias SubtitleHeaderFeatureAssistedFactory = SubtitledHeaderFactory
