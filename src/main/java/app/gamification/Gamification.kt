package app.gamification

/**
 * The gamification (Smartico) service client, under the name the account widget takes it by.
 */
typealias Gamification = GamificationApi
