package com.lanrato.riversdk.core.webveiew

import android.content.Context
import android.content.MutableContextWrapper
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.task.TaskDispatcher
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Pool of reusable SDKWebView instances: a small generic pool of released WebViews
 * plus WebViews reserved under a tag.
 */
class WebViewPool private constructor() {
    private var webViewClass: Class<out SDKWebView> = SDKWebView::class.java

    private val genericPool = ConcurrentHashMap<Int, PooledWebViewEntry>()

    private val taggedPool = ConcurrentHashMap<String, TaggedWebViewEntry>()

    private val genericPoolSize = AtomicInteger(0)

    companion object {
        private const val TAG = "WebViewPoolV2"

        // 10 minutes = 600000 ms, used for both generic-pool idle time and tagged-entry age.
        private const val STALE_TIMEOUT_MS = 10 * 60 * 1000L // 10 minutes (针对在池中是否变旧)

        private const val MAX_GENERIC_POOL_SIZE = 2
        @Volatile
        private var instance: WebViewPool? = null

        @JvmStatic
        fun getInstance(): WebViewPool {
            // Double-checked locking; the @Volatile field makes the instance set inside the lock
            // visible to the unsynchronized first read.
            return instance ?: synchronized(this) {
                instance ?: WebViewPool().also {
                    instance = it
                }
            }
        }


        private fun destroyWebView(webView: SDKWebView) {
            try {
                webView.destroy()
                LogHelper.i(TAG, "WebView [${webView.hashCode()}] destroyed successfully.")
            } catch (e: Exception) {
                LogHelper.e(TAG, "Error destroying WebView [${webView.hashCode()}]", e)
            }
        }

        private fun resumeReusedWebView(webView: SDKWebView) {
            try {
                webView.onResume()
            } catch (e: Exception) {
                LogHelper.e(TAG, "Error onResume/resumeTimers for reused WebView [${webView.hashCode()}]", e)
            }

            LogHelper.d(TAG, "Re-initializing reused WebView [${webView.hashCode()}]")
            // This cast throws if the context is not a MutableContextWrapper. WebViews built by
            // createWebView are always wrapped, so pooled ones meet this.
            val context = webView.context as MutableContextWrapper
            // Important: Ensure context is updated before init if init uses it
            webView.init(context.baseContext, null, null) 

        }

        private fun pauseForRelease(webView: SDKWebView) {
            try {
                webView.onPause()
            } catch (e: Exception) {
                LogHelper.e(TAG, "Error onPause for WebView [${webView.hashCode()}] during release", e)
            }
        }
        
        private fun pauseForDestroy(webView: SDKWebView) {
            try {
                webView.onPause()
            } catch (e: Exception) {
                LogHelper.e(TAG, "Error onPause for WebView [${webView.hashCode()}] during release", e)
            }
        }

    }

    private data class PooledWebViewEntry(
        val webView: SDKWebView,
        val addedToPoolTimestamp: Long = System.currentTimeMillis()
    )

    private data class TaggedWebViewEntry(
        val webView: SDKWebView,
        val preloadedTimestamp: Long = System.currentTimeMillis()
    )

    private fun resetWebView(webView: SDKWebView) {
        LogHelper.d(TAG, "WebView [${webView.hashCode()}] will be reset.")
        webView.reset()
    }

    fun <T : SDKWebView?> acquire(context: Context): T {
        // Passes usedWebViewCache = false, so this always creates a new, non-recycled WebView.
        return acquireWebView(context, "", false)
    }

    /**
     * Releases a WebView back to the pool or destroys it if the pool is full or it is marked as not recycled.
     * If the WebView was tagged, it's removed from the tagged pool.
     */
    fun <T : SDKWebView?> release(webView: T) {
        if (webView == null) {
            logPoolStats()
            return
        }

        val currentTag: String? = webView.getSdkTag()

        LogHelper.i(TAG, "Releasing WebView [${webView.hashCode()}]. Current tag (from webView.sdkTag): $currentTag")


        // Clearing the tag entry stops getTaggedWebView from returning a WebView that is being
        // reset and pooled or destroyed. An entry now held by another WebView under the tag stays.
        if (!currentTag.isNullOrEmpty() && taggedPool[currentTag]?.webView === webView) {
            LogHelper.i(TAG, "WebView [${webView.hashCode()}] found in tagged pool. remove.")
            taggedPool.remove(currentTag)
        }

        // The generic pool is keyed by hashCode(), so releasing the same WebView twice returns
        // here and never counts it twice in genericPoolSize.
        if (genericPool.containsKey(webView.hashCode())) {
            LogHelper.i(TAG, "WebView [${webView.hashCode()}] already in generic pool. Skipping release.")
            return // Already in generic pool, no need to do anything here

        }



        // The pause is posted to the dispatcher and runs later, while reset runs right away on the
        // calling thread, so the two steps are not ordered with each other.
        TaskDispatcher.getInstance().post(
            {pauseForRelease(webView)}
        )
        resetWebView(webView) // Reset state

        // WebViews created with usedWebViewCache false carry isNotRecycled = true, so they are
        // always destroyed here and never pooled; at most MAX_GENERIC_POOL_SIZE (2) entries are
        // kept.
        if (genericPoolSize.get() < MAX_GENERIC_POOL_SIZE && !(webView.isNotRecycled)) {
            genericPool[webView.hashCode()] = PooledWebViewEntry(webView)
            genericPoolSize.incrementAndGet()
            LogHelper.i(TAG, "WebView [${webView.hashCode()}] added to generic pool. Pool size: ${genericPoolSize.get()}")
        } else {
            LogHelper.i(TAG, "Generic pool is full (size: ${genericPoolSize.get()}) or webView is not recycled!. Destroying WebView [${webView.hashCode()}].")
            scheduleDestroy(webView)
        }
        logPoolStats()
    }

    private fun scheduleDestroy(webView: SDKWebView?) {
        if (webView == null) return

        LogHelper.i(TAG, "Attempting to destroy WebView [${webView.hashCode()}]")
        TaskDispatcher.getInstance().post(
            {destroyWebView(webView)}
        )
    }


    /**
     * Gets a specifically tagged WebView without removing it from the pool.
     */
    fun getTaggedWebView(tag: String): SDKWebView? {
        return taggedPool[tag]?.webView
    }

    private fun logPoolStats(): String {

        // The counter and the map size are both logged because they are updated separately and can
        // briefly differ.
        val logMessage = StringBuilder().append("WebViewPool{").append("tagged=").append(this.taggedPool.size).append(", generic=").append(genericPoolSize.get()).append("(").append(this.genericPool.size).append(" actual entries").append(")}").toString()

        LogHelper.i(TAG, logMessage)

        return logMessage
    }

    /**
     * Acquires a WebView. Without the cache a new one is always created. With the cache, if a tag is
     * provided and a match exists in the tagged pool, it's returned (and removed from the tagged pool).
     * Otherwise, acquires from the generic pool (after resetting) or creates a new one.
     */
    fun <T : SDKWebView?> acquireWebView(context: Context, tag: String = "", usedWebViewCache: Boolean = false): T {

        logPoolStats()

        if(!usedWebViewCache) {
            LogHelper.i(TAG, "Not using cache webView！Always create new! tag=$tag")
            val newWebView: T = createWebView(context)
            (newWebView as SDKWebView).isNotRecycled = true
            return newWebView
        }


        var webView: SDKWebView? = null
        var fromTaggedSource = false

        if (tag.isNotEmpty()) {
            // remove() rather than get() hands a tagged WebView to at most one caller; it stays
            // out of the tagged pool while in use.
            val pooledTaggedEntry = taggedPool.remove(tag)
            if (pooledTaggedEntry != null) {
                webView = pooledTaggedEntry.webView
                fromTaggedSource = true
                LogHelper.i(TAG, "Reusing tag[$tag]'s WebView [${webView.hashCode()}] (preloaded ${(System.currentTimeMillis() - pooledTaggedEntry.preloadedTimestamp)/1000}s ago). Removing from tagged map for use.")
            }
        }

        if (webView == null && genericPool.isNotEmpty() ) {
            // ConcurrentHashMap keeps no insertion order, so this is whichever key iteration
            // yields first.
            val oldestKey = genericPool.keys.firstOrNull()
            if (oldestKey != null) {
                val pooledGenericEntry = genericPool.remove(oldestKey)

                if (pooledGenericEntry != null) {
                    // The counter drops only when this call's remove() returned the entry, so two
                    // callers racing for the same key cannot both decrement it.
                    genericPoolSize.decrementAndGet()
                    val idleTime = System.currentTimeMillis() - pooledGenericEntry.addedToPoolTimestamp
                    // A stale entry is destroyed and not replaced by another pooled one, so the
                    // code below creates a new WebView. The limit is 10 * 60 * 1000 = 600000 ms.
                    if (idleTime > STALE_TIMEOUT_MS) {
                        LogHelper.w(TAG, "WebView [${pooledGenericEntry.webView.hashCode()}] from generic pool is stale (idle for ${idleTime/1000}s). Destroying.")
                        scheduleDestroy(pooledGenericEntry.webView)
                    } else {
                        webView = pooledGenericEntry.webView
                        LogHelper.i(TAG, "Reusing WebView [${webView.hashCode()}] from generic pool (idle for ${idleTime/1000}s).")
                    }
                }
            }
        }
        var isNewWebView = false
        if (webView == null) {
            LogHelper.i(TAG, "Creating new WebView (tag: $tag)")
            webView = createWebView(context)
            isNewWebView = true
            webView!!.isReused = false // Mark as new
        } else {

            // It was reused (either from tagged or generic pool).
            webView!!.isReused = true // Mark as reused
        }


        if (webView!!.isReused) {
            val finalWebView = webView
            // The base context must be swapped before the posted resume runs, because
            // resumeReusedWebView re-inits with context.baseContext.
            rebindContext(finalWebView!!, context)
            TaskDispatcher.getInstance().post(
                {resumeReusedWebView(finalWebView) }
            )
        }

        // If a tag was provided, the WebView takes it on. A new WebView or one taken from the generic pool
        // is put into the tagged pool; one taken from the tagged pool stays out of it while in use.
        if (tag.isNotEmpty()) {
            webView!!.sdkTag=tag
            // New and generic-pool WebViews are registered under the tag. One taken from the
            // tagged pool is in use and is not put back.
            if (isNewWebView || (webView!!.isReused && !fromTaggedSource)) {
                // New or from the generic pool: register it under the tag so `getTaggedWebView` can find it.
                taggedPool[tag] =  TaggedWebViewEntry(webView!!)
                LogHelper.i(TAG, "WebView [${webView!!.hashCode()}] (new or from generic pool) now in tagged pool with tag [$tag]")
            } else if (fromTaggedSource) {
                // This WebView was from tagged pool, and tag matches. It's now in use, not in pool.
                LogHelper.i(TAG, "WebView [${webView!!.hashCode()}] was from tagged pool for tag [$tag] and is now in use.")
            }
        }
        logPoolStats()
        return webView as T
    }

    /**
     * Empties the generic pool and removes tagged WebViews idle for longer than STALE_TIMEOUT_MS,
     * destroying all removed WebViews.
     */
    fun trimMemory() {
        LogHelper.i(TAG, "Trimming memory: Applying configured strategy.")
        val toDestroy = ArrayList<SDKWebView>()
        val currentTime = System.currentTimeMillis()

        // 1. Clear Generic Pool - all entries here are removed as they are unassigned.
        for(key in genericPool.keys) {
            val entry = genericPool.remove(key)
            if (entry != null) {
                LogHelper.d(TAG, "trimMemory: Removing WebView [${entry.webView.hashCode()}] from generic pool.")
                if(!toDestroy.contains(entry.webView)) {
                    toDestroy.add(entry.webView)
                }
            }
        }
        // Every generic entry was removed above, so the counter is reset rather than decremented
        // per entry.
        genericPoolSize.set(0)

        // 2. Handle Tagged WebViews - remove tagged WebViews that haven't been used for longer than STALE_TIMEOUT_MS.
        for(key in ArrayList(taggedPool.keys)) { // Iterate over a copy of keys for safe removal
            val entry = taggedPool.get(key)
            if (entry != null) {
                val idleTime = currentTime - entry.preloadedTimestamp
                // The timestamp is set when the entry is created, so idle time counts from
                // registration, not from last use.
                if (idleTime > STALE_TIMEOUT_MS) { // STALE_TIMEOUT_MS for tagged pool
                    LogHelper.i(TAG, "trimMemory: Tagged WebView for key $key [${entry.webView.hashCode()}] is stale (idle for ${idleTime/1000}s). Removing and destroying.")
                    taggedPool.remove(key)
                    if (!toDestroy.contains(entry.webView)) toDestroy.add(entry.webView)
                } else {
                    LogHelper.i(TAG, "trimMemory: Tagged WebView for key $key [${entry.webView.hashCode()}] is not stale (idle for ${idleTime/1000}s). Keeping.")
                }
            }
        }

        if (toDestroy.isNotEmpty()) {
            LogHelper.i(TAG, "Destroying ${toDestroy.size} WebViews due to memory trim.")

            // The outer task only queues one further destroy task per WebView through
            // scheduleDestroy.
            TaskDispatcher.getInstance().post(
                {
                    for (webView in toDestroy) {
                        scheduleDestroy(webView)
                    }
                }
            )
        }

        LogHelper.i(TAG, "Memory trim complete. Generic pool size: ${genericPoolSize.get()}, Tagged pool size: ${taggedPool.size}")
        logPoolStats()
    }

    /**
     * Destroys a WebView. If it was tagged, it's removed from tagged pool.
     * It's not returned to the pool.
     *
     * @param webView The WebView to destroy.
     * @param isReuse Currently has no effect.
     */
    fun <T : SDKWebView?>  destroy(webView: T, isReuse:Boolean=true) {
        if (webView == null) {
            logPoolStats()
            return
        }
        val currentTag = webView.getSdkTag()
        LogHelper.i (TAG, "Destroying WebView [${webView.hashCode()}]. Current tag (from webView.sdkTag): $currentTag")

        // Remove from tagged pool if this WebView is the one held under the current tag
        if (!currentTag.isNullOrEmpty() && taggedPool[currentTag]?.webView === webView) {
            LogHelper.i(TAG, "WebView [${webView.hashCode()}] found in tagged pool. remove.")
            taggedPool.remove(currentTag)
        }

        // Remove from generic pool if it is there
        if (genericPool.containsKey(webView.hashCode())) {

            LogHelper.i(TAG, "WebView [${webView.hashCode()}] found in generic pool. remove.")

            // Decrement only if this call actually removed the entry, so a concurrent acquire
            // cannot make the count go negative.
            if (genericPool.remove(webView.hashCode()) != null) {
                genericPoolSize.decrementAndGet()
            }
        }
        TaskDispatcher.getInstance().post(
            {pauseForDestroy(webView)}
        )
        // The WebView is reset before its destroy is queued; the posted pause may run after the
        // reset.
        resetWebView(webView)
        LogHelper.i(TAG, "Destroying WebView [${webView.hashCode()}].")
        scheduleDestroy(webView)
        logPoolStats()
    }

    fun setWebViewClass(clazz: Class<out SDKWebView>) {
        this.webViewClass = clazz
        LogHelper.i(TAG, "Set WebView class to: ${clazz.simpleName}")

    }

    private fun <T : SDKWebView?> createWebView(context: Context): T {
        val contextWrapper = MutableContextWrapper(context)
        return try {
            // The configured class needs a public constructor taking a MutableContextWrapper;
            // otherwise a plain SDKWebView is returned and the configured class is not used.
            val constructor = webViewClass.getConstructor(MutableContextWrapper::class.java)
            constructor.newInstance(contextWrapper) as T
        } catch (e: Exception) {
            LogHelper.e(TAG, "Failed to create custom WebView ${webViewClass.simpleName}. Falling back to SDKWebView.", e)
            SDKWebView(contextWrapper) as T
        }
    }

    private fun rebindContext(webView: SDKWebView, context: Context) {
        if (webView.getContext() is MutableContextWrapper) {
            (webView.getContext() as MutableContextWrapper).setBaseContext(context)
        } else {
            LogHelper.w(TAG, "WebView [${webView.hashCode()}] context is not a MutableContextWrapper.")
        }
    }

}
