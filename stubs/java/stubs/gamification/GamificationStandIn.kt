// Stand-in for the gamification service client (the Smartico service the app's gamification
// blocks talk to): the service is not reachable here, so there is nothing to bring in line.
package stubs.gamification

import app.gamification.GamificationApi

class GamificationStandIn : GamificationApi {
    override fun sync() {}
}
