package id.web.trisandrean.sannmusic.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.ColorUtils
import coil.Coil
import coil.request.ImageRequest
import id.web.trisandrean.sannmusic.ui.CoverArt

/** Page tints taken from a cover: the seed's tone at once, then the loaded image's colours. */
object Tints {

    /** [top] heads a page gradient, [deep] is its darker middle, [base] a dark fill (mini player). */
    data class Palette(val top: Int, val deep: Int, val base: Int)

    /**
     * Built from the seed alone, so it needs no image load.
     */
    fun forSeed(seed: String): Palette = from(CoverArt.tone(seed).bg)

    /** Answers with the seed's palette now, and again with the image's once [url] loads. */
    fun load(context: Context, url: String?, seed: String, onPalette: (Palette) -> Unit) {
        /**
         * Sent first and synchronously, so the caller always gets a palette, even with no url or a
         * failed load.
         */
        onPalette(forSeed(seed))
        if (url.isNullOrBlank()) return
        /**
         * A 32 px software bitmap is enough to average and can be read with getPixel; hardware
         * bitmaps cannot.
         */
        val request = ImageRequest.Builder(context)
            .data(url)
            .size(32)
            .allowHardware(false)
            .target(onSuccess = { result ->
                (result as? BitmapDrawable)?.bitmap?.let { onPalette(from(average(it))) }
            })
            .build()
        Coil.imageLoader(context).enqueue(request)
    }

    /**
     * The cover colour is darkened toward black by 25%, 60% and 75%. For example, pure red gives a
     * top of about #BF0000.
     */
    private fun from(color: Int): Palette = Palette(
        top = ColorUtils.blendARGB(color, Color.BLACK, 0.25f),
        deep = ColorUtils.blendARGB(color, Color.BLACK, 0.6f),
        base = ColorUtils.blendARGB(color, Color.BLACK, 0.75f),
    )

    private fun average(bitmap: Bitmap): Int {
        val small = Bitmap.createScaledBitmap(bitmap, 1, 1, true)
        // Scaling to one filtered pixel averages the image; alpha is forced opaque so translucent
        // covers still tint.
        return small.getPixel(0, 0) or 0xFF000000.toInt()
    }
}
