/*
 * Holds a FeatureFactory and an AuthSessionStore as private constructor properties, and has no
 * body.
 */
package app.dravenor.repository

import account.session.AuthSessionStore
import app.feature.state.FeatureFactory

class AuthorizedFeatureProvider(
        private val featureFactory: FeatureFactory,
        private val authManager: AuthSessionStore
    )
