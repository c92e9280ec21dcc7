package com.belnotix.myviapresse.utils

import android.content.Context
import com.belnotix.myviapresse.utils.extensions.isNetworkAvailable

/**
 * Connectivity check for callers that name the object (Java reaches it through INSTANCE).
 */
object NetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()
}
