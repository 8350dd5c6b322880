package app.dravenor.repository

/**
 * The bets history repository that [DraveNorRepositoryImpl] stands for; its users call no member yet.
 */
interface DraveNorRepository
