package com.example.pressreader.progress

/** The issue PDF download has ended. */
class DownloadCompleteEvent
