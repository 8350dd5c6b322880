/*
 * Reads string content from a kotlinx JsonPrimitive through getString, which only delegates to
 * extractString. The read runs inside a try/catch that turns any Throwable into a Result.Failure
 * via ResultKt.createFailure. The instanceof check afterwards maps that failure to null, so
 * callers get null and never the exception.
 */
package app.json2;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.serialization.json.JsonElementKt;

import kotlinx.serialization.json.JsonPrimitive;

public abstract class JsonPrimitives {

    public static final String getString(JsonPrimitive primitive) {
        return extractString(primitive);
    }

    // Returns the string content, or null when the primitive is not a string or reading it fails.
    private static final String extractString(JsonPrimitive primitive) {
        Object failed;
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            String asString = null;
            if (primitive.isString()) {
                asString = JsonElementKt.getContentOrNull(primitive);
            }
            failed = asString;
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            failed = ResultKt.createFailure(th);
        }
        if (failed instanceof Result.Failure) {
            obj = null;
        } else {
            obj = failed;
        }
        return (String) obj;
    }
}
