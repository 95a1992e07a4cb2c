// Replacement for the ImageZipper library, which no registry here serves: compresses a picture
// into a new, smaller JPEG file in the app's cache.
package com.developers.imagezipper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

class ImageZipper(private val context: Context?) {

    /**
     * Scales the picture down to at most MAX_SIDE pixels on its longer side and writes it at
     * QUALITY into a new file; the original stays as it is.
     */
    @Throws(IOException::class)
    fun compressToFile(imageFile: File): File {
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
            ?: throw IOException("Not a picture: $imageFile")
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()),
            true
        )
        val folder = File(context!!.cacheDir, "images").apply { mkdirs() }
        val compressed = File(folder, imageFile.nameWithoutExtension + "_compressed.jpg")
        compressed.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return compressed
    }

    companion object {
        private const val MAX_SIDE = 816
        private const val QUALITY = 80
    }
}
