/*
 * Offers the files package's file helper under this package's name.
 */
package app.file

typealias FileHelper = files.FileHelper
