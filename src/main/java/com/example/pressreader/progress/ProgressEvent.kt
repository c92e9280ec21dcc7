package com.example.pressreader.progress

/** Download progress of the issue PDF, in percent. */
class ProgressEvent(val progress: Int)
