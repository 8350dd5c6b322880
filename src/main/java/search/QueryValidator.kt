package search

import app.platform.ValidatedData

/** Checks a search query; the search runs only for a valid one. */
interface QueryValidator {
    fun validate(query: String): ValidatedData?
}
