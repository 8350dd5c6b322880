/*
 * Creates a FeatureStoreFactory bound to a given PlaybackController.
 */
package cashout.feature;

public interface MachineFactory {
    FeatureStoreFactory create(PlaybackController playbackController);
}
