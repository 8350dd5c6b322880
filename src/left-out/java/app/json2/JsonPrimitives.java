package app.json2;

import V8.w_2;
import V8.x_2;

import W9.k_2;

import kotlinx.serialization.json.JsonPrimitive;

public abstract class JsonPrimitives {

    /**
     * Never throws; both failures and non-string primitives yield null.
     */
    public static final String getString(JsonPrimitive primitive) {
        return extractString(primitive);
    }

    // Returns the string content, or null when the primitive is not a string or reading it fails.
    private static final String extractString(JsonPrimitive primitive) {
        Object failed;
        Object obj;
        try {
            w_2.a_2 companion = w_2.e;
            String asString = null;
            // When h() is false, asString stays null and null is returned.
            if (primitive.h()) {
                asString = k_2.h(primitive);
            }
            failed = w_2.b(asString);
        } catch (Throwable th) {
            w_2.a_2 companion = w_2.e;
            failed = w_2.b(x_2.a(th));
        }
        // A failure caught above becomes null here and is not rethrown.
        if (w_2.g(failed)) {
            obj = null;
        } else {
            obj = failed;
        }
        return (String) obj;
    }
}
