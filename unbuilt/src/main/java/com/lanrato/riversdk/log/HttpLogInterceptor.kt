/*
 * Gathers HTTP log messages into a buffer while a request runs, then appends them to the chain's
 * logInfo. Registering as a HttpLogger listener runs concurrently with chain.proceed().
 */
package com.lanrato.riversdk.log

import com.lanrato.riversdk.http.Interceptor
import kotlinx.coroutines.async

internal class HttpLogInterceptor : Interceptor, HttpLogger.Listener {
    private val buffer = StringBuilder()

    override suspend fun intercept(chain: Interceptor.Chain) {
        val attachJob = chain.scope.async {
            HttpLogger.addListener(this@HttpLogInterceptor)
            HttpLogger.attach(chain.applicationContext)
        }
        chain.proceed()
        // Waits until the attach step has finished before the buffer is copied; clear() then
        // empties it for the next request.
        attachJob.await()
        chain.logInfo.append(buffer)
        buffer.clear()
    }

    override fun onHttpLog(message: String) {
        buffer.append(message)
    }

}
