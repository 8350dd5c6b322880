/*
 * Obtains a LatestWinsApi implementation from the given RetrofitClient for the latest-wins
 * feature.
 */
package app.gartaro

import api.latestwins.LatestWinsApi
import app.retrofit.RetrofitClient

class GartaRoServiceFactory {

    fun createGartaRoService(retrofitFactory: RetrofitClient): LatestWinsApi =
        retrofitFactory.create(LatestWinsApi::class.java)

}
