package app.gamification

/**
 * Client of the gamification service. Application.onCreate calls sync() once per process start.
 */
interface GamificationApi {
    /**
     * Brings the gamification service in line with the app's current account.
     */
    fun sync()
}
