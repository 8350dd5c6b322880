/*
 * Holds a FeatureFactory privately for GamificationDataProvider.
 */
package gamification.feature

import app.feature.state.FeatureFactory

class FeatureFactoryHolder(
    private val featureFactory: FeatureFactory,
)
