package com.db.mydreem.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns a picked image's Uri into a file path: a file Uri gives its own path, a content Uri the
 * media store's path when it has one, else a copy of its content in the cache.
 */
object ImageFilePath {

    fun getPath(context: Context, uri: Uri): String {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path!!
        }
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            ?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) {
                    return cursor.getString(column)
                }
            }
        val copy = File(context.cacheDir, "picked_" + System.currentTimeMillis() + ".jpg")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            copy.outputStream().use { input.copyTo(it) }
        }
        return copy.absolutePath
    }
}
