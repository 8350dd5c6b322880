/*
 * DownloadState is the download package's DownloadEvent under another, identical name.
 */
package app.apkdownload

typealias DownloadState = app.download.DownloadEvent
