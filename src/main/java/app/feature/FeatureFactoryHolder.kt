/*
 * Keeps a FeatureFactory privately inside a wrapper that has no members of its own.
 */
package app.feature

import app.feature.state.FeatureFactory

class FeatureFactoryHolder(
    private val featureFactory: FeatureFactory,
)
