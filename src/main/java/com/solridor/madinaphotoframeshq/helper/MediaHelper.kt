/*
 * Lists image files in a folder named after the app at the root of external storage, and reports
 * the size of the default display. getImageFiles keeps only files whose extension, lowercased with
 * the default locale, appears in ImageSettings.INSTANCE.supportedExtensions. Each kept file is
 * wrapped in a FileModel holding its name and absolute path. The two screen methods repeat the
 * same display lookup.
 */
package com.solridor.madinaphotoframeshq.helper

import android.content.Context
import android.graphics.Point
import android.os.Environment
import android.view.WindowManager
import android.widget.Toast
import com.solridor.madinaphotoframeshq.R
import com.solridor.madinaphotoframeshq.model.FileModel
import java.io.File
import java.util.Locale

class MediaHelper(_context: Context) {

    private val mContext: Context = _context

    /**
     * Takes the text after the last dot, so "/x/Frame.JPG" gives "jpg". A path with no dot gives
     * index 0, so the whole lowercased path is checked as the extension.
     */
    private fun isImageFile(filePath: String): Boolean {
        var imageFile = false
        val extensionId = filePath.lastIndexOf(".") + 1
        val extensionStr = filePath.substring(extensionId, filePath.length).lowercase(Locale.getDefault())
        if (ImageSettings.INSTANCE.supportedExtensions.contains(extensionStr))
            imageFile = true
        return imageFile
    }

    fun getImageFiles(): ArrayList<FileModel> {
        var filePath: String
        val files = ArrayList<FileModel>()
        val root = Environment.getExternalStorageDirectory().toString() + File.separator + mContext.resources.getString(R.string.app_name)
        val mediaDir = File(root)
        val mediaFileList: Array<File>
        // A missing or unreadable folder yields an empty list with no toast.
        if (mediaDir.isDirectory) {
            mediaFileList = mediaDir.listFiles() ?: return files
            // An existing but empty folder is the only case that shows a toast asking the user to
            // add images, and the returned list is still empty.
            if (mediaFileList.isNotEmpty()) {
                for (currentFile in mediaFileList) {
                    filePath = currentFile.absolutePath
                    val fileName = currentFile.name
                    // Subfolders and non-image files are skipped without notice, so a folder
                    // holding files but no images returns an empty list and no toast.
                    if (isImageFile(filePath)) {
                        val fileModel = FileModel()
                        fileModel.fileName = fileName
                        fileModel.filePath = filePath
                        files.add(fileModel)
                    }
                }
            } else {
                val message = mContext.resources.getString(R.string.app_name) + " is empty. Please load some images in it !"
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
            }
        }
        return files
    }

    /**
     * Uses the same lookup as getScreenSize but returns only the width, in pixels as reported by
     * the display.
     */
    fun getScreenWidth(): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // Fall back to the old size getters where getSize is missing
        try {
            display.getSize(size)
        } catch (e: NoSuchMethodError) {
            size.x = display.width
            size.y = display.height
        }
        return size.x
    }

    /**
     * Returns a new Point on each call, with the width in x and the height in y.
     */
    fun getScreenSize(): Point {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // Fall back to the old size getters where getSize is missing
        try {
            display.getSize(size)
        } catch (e: NoSuchMethodError) {
            size.x = display.width
            size.y = display.height
        }
        return size
    }
}
