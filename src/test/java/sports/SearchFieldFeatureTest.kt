/*
 * Drives SearchFeature with a DefaultQueryValidator and records every effect it emits, in order.
 * The validator's ValidationConfig requires its "length" rule, a regex of three or more
 * characters. Typed queries produce ShowEvents only when valid and after a pause. ForceSearch,
 * HistoryClicked and StoreHistory cover immediate searches and saving to history. awaitLast polls
 * only the latest effect, so whole-list assertions come after it.
 */
package sports

import app.store2.StoreFactory
import expression.ConditionEvaluator
import expression.ExpressionEvaluator
import expression.Tokenizer
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import pm.tech.core.sdui.config.block.ValidationConfig
import sdui.config.RegexValidator
import search.DefaultQueryValidator
import search.SearchContract
import search.SearchContract.Effect
import search.SearchContract.Intent
import search.SearchFeature
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sports search field: which queries it searches, when, and which it keeps as
 * recent searches. The validation is the stand-in's search screen's (at least three letters).
 */
class SearchFieldFeatureTest {

    /**
     * The condition names the item "length" (the dollar escaped for Kotlin); "^.{3,}$" rejects
     * "ar" and accepts "ars".
     */
    private val validation = ValidationConfig("\$length == true", listOf(ValidationConfig.Item("length", "^.{3,}$")))
    private val validator = DefaultQueryValidator(RegexValidator(validation, ConditionEvaluator(Tokenizer(), ExpressionEvaluator(), { })))
    private val effects = CopyOnWriteArrayList<Effect>()
    private val feature: SearchContract = SearchFeature(StoreFactory(), validator)
        .createFeature(mainContext = Dispatchers.Unconfined, debug = false)
        .also { it.observe { effect -> effects += effect }; it.start() }

    @After
    fun stop() = feature.cancel()

    private fun awaitLast(expected: Effect) {
        val deadline = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < deadline && effects.lastOrNull() != expected) Thread.sleep(10)
        assertEquals(expected, effects.lastOrNull())
    }

    @Test
    fun aValidQuerySearchesAfterTypingStopsAndATooShortOneNever() {
        // Starting alone emits ShowHistory, before any query is typed.
        assertEquals(listOf<Effect>(Effect.ShowHistory), effects)

        feature.accept(Intent.QueryChanged("ar"))
        // With no new effect after 600 ms, an invalid query is not searched even once typing
        // stops.
        Thread.sleep(600)
        assertEquals(listOf<Effect>(Effect.ShowHistory), effects)
        assertFalse(feature.state.query!!.result.isValid)

        feature.accept(Intent.QueryChanged("ars"))
        // Sent back to back, so only "arse" is expected to be searched.
        feature.accept(Intent.QueryChanged("arse"))
        awaitLast(Effect.ShowEvents("arse"))
        assertFalse(Effect.ShowEvents("ar") in effects)

        // Clearing the field goes back to the recent searches.
        feature.accept(Intent.ClearQuery)
        awaitLast(Effect.ShowHistory)
    }

    @Test
    fun aTypedQueryIsKeptOnceAndOneFromTheRecentSearchesIsNotKeptAgain() {
        feature.accept(Intent.QueryChanged("chelsea"))
        feature.accept(Intent.ForceSearch)
        awaitLast(Effect.ShowEvents("chelsea"))
        // Storing twice saves "chelsea" only once.
        feature.accept(Intent.StoreHistory)
        feature.accept(Intent.StoreHistory)
        assertEquals(1, effects.count { it == Effect.SaveToHistory("chelsea") })

        // A query picked from the recent searches is searched, but StoreHistory does not save it
        // again.
        feature.accept(Intent.HistoryClicked("arsenal"))
        awaitLast(Effect.ShowEvents("arsenal"))
        feature.accept(Intent.StoreHistory)
        assertEquals(listOf(Effect.SaveToHistory("chelsea")), effects.filterIsInstance<Effect.SaveToHistory>())
    }
}
