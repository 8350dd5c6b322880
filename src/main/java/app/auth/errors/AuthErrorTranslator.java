/*
 * Turns a NetworkError into a message string; implementations choose the wording.
 */
package app.auth.errors;

import pm.tech.network.NetworkError;

public interface AuthErrorTranslator {
    String translateError(NetworkError networkError);
}
