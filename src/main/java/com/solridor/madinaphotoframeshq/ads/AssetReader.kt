package com.solridor.madinaphotoframeshq.ads

import android.content.res.AssetManager

object AssetReader {
    /** Reads a whole asset file as UTF-8 text. */
    fun readAsset(assets: AssetManager, name: String): String =
        assets.open(name).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
