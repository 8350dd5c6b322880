/*
 * Exposes the app's migration exchanger under the MigrationManager name.
 */
package migration

typealias MigrationManager = app.migration.MigrationExchanger
