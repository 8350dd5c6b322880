package pm.tech.block.sports_search

import app.platform.Validator
import app.searchhistory.SearchHistoryFeatureProvider
import cashout.feature.FeatureStoreFactory
import countdown.CountdownTicker
import pm.tech.core.sdui.config.block.FieldConfig
import validation.FieldValidator

// The forms the search block calls its collaborators by.

/** The ticker's controller. */
internal val CountdownTicker.manager get() = countdownManager

/** The live updates feature of the search's events. */
internal fun FeatureStoreFactory.createFeature() = createStore()

/** The search history feature. */
internal fun SearchHistoryFeatureProvider.create() = createFeature()

/** The validation rules of the search field. */
internal val FieldConfig.regex get() = validation

/** The field validator as the query validator takes it: both values are the query's text. */
internal fun FieldValidator.asValidator() = Validator { input, value -> validate(input as String, value as String) }
