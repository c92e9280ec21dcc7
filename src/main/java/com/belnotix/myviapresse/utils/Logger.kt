/*
 * Logs to android.util.Log under a fixed tag, checking the replaceable shouldLog predicate
 * (default: every level) before each message lambda is evaluated. Every level method ends in the
 * open logImpl. extend wraps this instance, so extensions follow later changes to shouldLog.
 */
package com.belnotix.myviapresse.utils

import android.os.Looper
import android.util.Log

open class Logger(val tag : String, var shouldLog: (level: Int) -> Boolean = {true}) {

    open fun logImpl(level : Int, msg: String?, e : Throwable?) {
        val finalMsg = msg ?: "null"
        // With a throwable the entry always goes to Log.e, whatever level was asked, so
        // log(Log.WARN, {..}, e) is written as an error; otherwise Log.println uses the given
        // level.
        e?.let { Log.e(tag, finalMsg, e) } ?: run { Log.println(level, tag, finalMsg) }
    }

    fun extend(tag : String) = KauLoggerExtension(tag, this)

    fun checkThread(time : Int) {
        if(shouldLog(Log.DEBUG)) {
            val isMainThread = if (Looper.myLooper() == Looper.getMainLooper()) "is" else "is not"
            val info = "$time " + isMainThread + " in the main thread - thread name: " + Thread.currentThread().name
            logImpl(Log.DEBUG, info, null)
        }
    }

    fun log(level: Int, message: () -> Any?, e: Throwable? = null) {
        if(shouldLog(level))
            logImpl(level, message()?.toString(), e)
    }

    fun d(message: () -> Any?) {
        if(shouldLog(Log.DEBUG))
            logImpl(Log.DEBUG, message()?.toString(), null)
    }

    fun v(message: () -> Any?) {
        if(shouldLog(Log.VERBOSE))
            logImpl(Log.VERBOSE, message()?.toString(), null)
    }

    fun e(e: Throwable? = null, message: () -> Any?) {
        if(shouldLog(Log.ERROR))
            logImpl(Log.ERROR, message()?.toString(), e)
    }

    // The Throwable only supplies a stack trace for the entry; it is never thrown.
    fun eThrow(o: Any?) {
        o?.let {
            val msg = o.toString()
            val e = Throwable(msg)

            if(shouldLog(Log.ERROR))
                logImpl(Log.ERROR, msg, e)
        }
    }

    fun i(message: () -> Any?) {
        if(shouldLog(Log.INFO))
            logImpl(Log.INFO, message()?.toString(), null)
    }

}
