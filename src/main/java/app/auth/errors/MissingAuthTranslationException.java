/*
 * Checked exception whose message names the auth error code that has no translation.
 */
package app.auth.errors;

public final class MissingAuthTranslationException extends Exception {
    public MissingAuthTranslationException(String code) {
        super("Missing translation for auth error code: " + code);
    }
}
