/*
 * Extension functions on Context that read ConnectivityManager's active network info to report
 * whether any connection exists, or whether the active one is Wi-Fi or mobile data; each call
 * reads the current state on its own.
 */
package com.belnotix.myviapresse.utils.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

@SuppressLint("MissingPermission")
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetworkInfo
    // With no active network the info is null, so the result is false.
    return network?.isConnectedOrConnecting ?: false
}

@SuppressLint("MissingPermission")
fun Context.isWifiConnected(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetworkInfo
    // Elvis binds tighter than ==, so a missing network compares -1, which matches no connection
    // type, giving false.
    return network?.type ?: -1 == ConnectivityManager.TYPE_WIFI
}

@SuppressLint("MissingPermission")
fun Context.isMobileDataConnected(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetworkInfo
    return network?.type ?: -1 == ConnectivityManager.TYPE_MOBILE
}
