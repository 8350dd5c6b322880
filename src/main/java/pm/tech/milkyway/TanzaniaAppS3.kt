/*
 * Declares a feature class that adds nothing of its own to GamesPreviewFeature.
 */
package pm.tech.milkyway

import app.GamesPreviewFeature

class TanzaniaAppS3 : GamesPreviewFeature()
