/*
 * Gives access to an EngagementView client and a GamesPreviewFeature.
 */
package network;

public interface ClientHolder {

    EngagementView getClient();

    GamesPreviewFeature getFeature();
}
