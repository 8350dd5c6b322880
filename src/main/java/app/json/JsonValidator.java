package app.json;

public abstract class JsonValidator {
    /**
     * Checks only the first and last characters, so "{x}" passes; null throws
     * NullPointerException.
     */
    public static final boolean isJsonLike(String json) {
        return isJsonObjectOrArray(json);
    }

    private static final boolean isJsonObjectOrArray(String json) {
        // Basic validation: check if string starts with { or [ and ends with } or ]
        return (json.startsWith("{") && json.endsWith("}")) ||
                (json.startsWith("[") && json.endsWith("]"));
    }
}
