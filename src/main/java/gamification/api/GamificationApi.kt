package gamification.api

/**
 * The gamification (Smartico) service client, under the name the web view block takes it by.
 */
typealias GamificationApi = app.gamification.GamificationApi
