/*
 * Maps a processor controller to a ScoreboardFeature; implementations supply the mapping.
 */
package app.jalvedor.mapping;

import countdown.AbstractProcessor;

public interface RequestMapper {
    ScoreboardFeature map(AbstractProcessor.Controller controller);
}
