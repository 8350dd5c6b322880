package app.filter

import source.SegmentsProvider

/** Makes the top events widget's filters: at most [maxSports] sports a segment (all when null). */
fun interface FiltersFeatureFactory {
    fun create(maxSports: Int?, segments: SegmentsProvider): RenvoTecFiltersFeatureProvider
}

/** Makes the filters section of the top events widget over its filters feature. */
typealias FiltersNodeFactory = RenvoTecFiltersScreenCreator
