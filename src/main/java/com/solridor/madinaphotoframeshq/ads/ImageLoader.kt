/*
 * Loads JSON text in the background and stores it, with a timestamp, through PreferenceHelper. The
 * text comes either over HTTP from the address PreferenceHelper supplies or from the bundled
 * images.json asset. The companion object holds the shared state: one thread reference per source,
 * which also serves as an in-progress flag, and a single completion callback. A network load posts
 * the callback to the main looper when it ends, whether or not the fetch succeeded, while an asset
 * load notifies nobody. Register the callback before calling loadFromNetwork to be told of that
 * completion.
 */
package com.solridor.madinaphotoframeshq.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class ImageLoader {
    companion object {
        private val tag: String = "ImageLoader"

        /**
         * Non-null while a network load runs, and the thread clears it as its last step, so a
         * second loadFromNetwork call in that window only logs and returns.
         */
        var networkThread: Thread? = null
        var assetThread: Thread? = null
        /**
         * Single slot: each setCompleteCallBack call replaces the previous listener, and the main
         * thread reads it when a network load ends.
         */
        private var callback: CompleteCallback? = null

        fun setCompleteCallBack(completeCallBack: CompleteCallback) {
            callback = completeCallBack
        }

        fun loadFromNetwork(context: Context) {
            if (networkThread != null){
                Log.e(tag, "Already loading...")
                return
            }
            networkThread = NetworkLoadThread(context)
            networkThread!!.start()
        }

        fun loadFromAssets(context: Context) {
            if (assetThread != null){
                Log.e(tag, "Already loading...")
                return
            }
            assetThread = AssetLoadThread(context)
            assetThread!!.start()
        }

        /**
         * Returns true if any network reported by the ConnectivityManager is in the CONNECTED
         * state, and false when the list is null or none are connected.
         */
        fun isNetworkConnected(context: Context): Boolean {
            var connected = false
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val infos = cm.allNetworkInfo
            if (infos != null)
                for (ni in infos)
                    if (ni.state == NetworkInfo.State.CONNECTED)
                        connected = true
            return connected
        }

        /**
         * Performs a GET with 15-second connect and read timeouts and returns the whole response
         * body as one string. Any failure is printed and rethrown, so the calling thread decides
         * what to store.
         */
        private fun fetchText(urlString: String): String {
            var reader: BufferedReader? = null
            try {
                val url = URL(urlString)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.readTimeout = 15000
                conn.connectTimeout = 15000
                conn.connect()
                reader = BufferedReader(InputStreamReader(conn.inputStream))
                val sb = StringBuilder()
                val res = reader.use { it.readText() }
                sb.append(res)
                return sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            } finally {
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        private class NetworkLoadThread(private val context: Context) : Thread() {
            override fun run() {
                try{
                    // If the fetch throws, nothing is written, so the previously stored JSON and
                    // timestamp stay in place.
                    val json = fetchText(PreferenceHelper.url())
                    Log.e(tag, "json Robin:" +  json)
                    PreferenceHelper.putString(context, PreferenceHelper.promotionJsonKey(), json)
                    PreferenceHelper.putLong(context, PreferenceHelper.promotionTimeKey(), System.currentTimeMillis())
                }catch (e: Exception){
                    Log.e(tag, "run: " + e); e.printStackTrace()
                }
                // Hand the completion notice to the callback
                Handler(Looper.getMainLooper()).post(CallbackNotifier)
                // Cleared after posting, so a new load may start before the main thread has run
                // the callback.
                networkThread = null
            }

            /**
             * Runs on the main thread and does nothing if no callback has been set.
             */
            object CallbackNotifier: Runnable {
                override fun run() {
                    if (callback != null)
                        callback!!.onComplete()
                }
            }
        }

        private class AssetLoadThread(private val context: Context) : Thread() {
            override fun run() {
                try {
                    val json =  AssetReader.readAsset(context.assets, "images.json")
                    Log.e(tag, "json Robin:" + json)
                    PreferenceHelper.putString(context, PreferenceHelper.framesJsonKey(), json)
                    PreferenceHelper.putLong(context, PreferenceHelper.framesTimeKey(), System.currentTimeMillis())
                }catch (e: Exception){
                    Log.e(tag, "run: " + e); e.printStackTrace()
                }
                // Failures above are only logged, and no callback fires for asset loads.
                assetThread = null
            }
        }

        interface CompleteCallback {
            fun onComplete()
        }
    }


}
