/*
 * Lets the apkdownload package name the app's APK download manager.
 */
package apkdownload

typealias ApkDownloadManager = app.apkdownload.ApkDownloadManager
