/*
 * Adds an API-Key header and an Origin header of "PR" to every request passing through this
 * interceptor, then continues the chain with the rebuilt request.
 */
package com.example.pressreader.Network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object ApiKeyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()
        requestBuilder.addHeader("API-Key", "YOUR_API_KEY")
        requestBuilder.addHeader("Origin", "PR")
        return chain.proceed(requestBuilder.build())
    }
}
