/*
 * Adds a "tag: " prefix to messages and forwards them to the wrapped Logger, using that logger's
 * shouldLog check and logImpl output, so one Logger can serve several tags. Message lambdas run
 * only when the level passes shouldLog.
 */
package com.belnotix.myviapresse.utils

import android.os.Looper
import android.util.Log

/**
 * Wraps a [Logger] and prefixes every message with its own tag.
 */
class KauLoggerExtension(val tag : String, val logger : Logger) {

    fun e(e: Throwable? = null, message: () -> Any?) {
        if(logger.shouldLog(Log.ERROR))
            // If the lambda returns null, ?.let skips the prefix and logImpl prints a plain "null"
            // without the tag.
            logger.logImpl(Log.ERROR, message()?.let { "$tag: $it" }, e)
    }

    fun log(level: Int, message: () -> Any?, e: Throwable? = null) {
        if(logger.shouldLog(level))
            logger.logImpl(level, message()?.let { "$tag: $it" }, e)
    }

    fun checkThread(time : Int) {
        if (logger.shouldLog(Log.DEBUG)) {
            val isMainThread = if (Looper.myLooper() == Looper.getMainLooper()) "is" else "is not"
            val info = "$time " + isMainThread + " in the main thread - thread name: " + Thread.currentThread().name
            logger.logImpl(Log.DEBUG, "$tag: $info", null)
        }
    }

    fun d(message: () -> Any?) {
        if(logger.shouldLog(Log.DEBUG))
            logger.logImpl(Log.DEBUG, message()?.let { "$tag: $it" }, null)
    }



    /**
     * A null argument logs nothing; otherwise a Throwable is built but not thrown, so the error
     * entry carries a stack trace from this call.
     */
    fun eThrow(o: Any?) {
        o?.let {
            val msg = o.toString()
            val e = Throwable(msg)

            if(logger.shouldLog(Log.ERROR))
                logger.logImpl(Log.ERROR, "$tag: $msg", e)
        }
    }

    fun i(message: () -> Any?) {
        if(logger.shouldLog(Log.INFO))
            logger.logImpl(Log.INFO, message()?.let { "$tag: $it" }, null)
    }

    fun v(message: () -> Any?) {
        if(logger.shouldLog(Log.VERBOSE))
            logger.logImpl(Log.VERBOSE, message()?.let { "$tag: $it" }, null)
    }

}
