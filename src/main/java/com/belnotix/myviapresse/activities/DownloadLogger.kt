/*
 * A DownloadListener that only prints to standard output: it prints each progress value, and a
 * fixed line when a download ends, whether or not it failed.
 */
package com.belnotix.myviapresse.activities

import app.api.DownloadError
import app.api.DownloadFormat
import app.api.DownloadListener

internal class DownloadLogger : DownloadListener {
    override fun downloadProgressUpdated(value: Float) {
        println("progress = $value")
    }

    override fun downloadCompletedWithError(error: DownloadError) {
        println("downloadCompletedWithError")
    }

    override fun downloadCompleted(mode: DownloadFormat, succeeded: Boolean) {
        println("downloadCompleted")
    }
}
