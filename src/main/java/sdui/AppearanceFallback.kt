package sdui

/**
 * Marks what stands in for an appearance that the config does not resolve.
 */
interface AppearanceFallback
