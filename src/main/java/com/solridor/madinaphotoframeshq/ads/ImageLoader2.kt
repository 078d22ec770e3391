package com.solridor.madinaphotoframeshq.ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

object ImageLoader2 {
    /** Decodes the picked or captured photo behind the Uri; throws when there is none to read. */
    @Throws(IOException::class)
    fun loadBitmap(context: Context, uri: Uri?): Bitmap {
        if (uri == null) throw IOException("No image Uri")
        val stream = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        return stream.use { BitmapFactory.decodeStream(it) } ?: throw IOException("Not an image: $uri")
    }
}
