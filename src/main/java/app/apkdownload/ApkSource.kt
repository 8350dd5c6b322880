/*
 * ApkSource is ApkDownloadManager under another name; the types are identical.
 */
package app.apkdownload

typealias ApkSource = ApkDownloadManager
