package gamification

import app.gamification.GamificationApi

/**
 * The gamification (Smartico) service client, under the name its widgets take it by.
 */
typealias Gamification = GamificationApi
