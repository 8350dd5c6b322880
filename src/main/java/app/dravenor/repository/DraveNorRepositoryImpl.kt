/*
 * Implements DraveNorRepository, keeping a clock and an image adapter, with an empty body.
 */
package app.dravenor.repository

import app.image.ImageAdapter
import app.platform.Clock

class DraveNorRepositoryImpl(
    private val timeProvider: Clock,
    private val imageAdapter: ImageAdapter,
): DraveNorRepository {

}
