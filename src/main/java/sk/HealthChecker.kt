package sk

/**
 * Tells whether the server at a base URL answers.
 */
interface HealthChecker {
    suspend fun isHealthy(baseUrl: String): Boolean
}
