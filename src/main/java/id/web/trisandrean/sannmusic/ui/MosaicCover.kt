/*
 * A Drawable that splits its bounds into a 2×2 grid. Each quadrant shows either a bitmap handed in
 * through setBitmap or a tone tile built from that quadrant's seed and label. Seeds and labels are
 * cycled to exactly four entries at construction. Alpha and colour filter are forwarded to all
 * four paints, so they affect bitmaps and tiles alike.
 */
package id.web.trisandrean.sannmusic.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint

/**
 * Draws a playlist "collage" cover: four square tiles assembled into one large square.
 * Quadrants without a bitmap are drawn as tone tiles from [CoverArt.tone]; URL-loaded
 * art is supplied per-quadrant via [setBitmap] and drawn in place of the matching tile.
 */
class MosaicCover(
    quadrantSeeds: List<String>,
    quadrantLabels: List<String>,
    private val typeface: Typeface?,
) : Drawable() {

    /**
     * Cycles the inputs to four entries; for example, seeds [a, b] become [a, b, a, b]. Each list
     * needs at least one entry, because an empty list makes the modulo throw.
     */
    private val seeds = List(4) { quadrantSeeds[it % quadrantSeeds.size] }
    private val labels = List(4) { quadrantLabels[it % quadrantLabels.size] }
    private val bitmaps = arrayOfNulls<Bitmap>(4)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { isFakeBoldText = true }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun setBitmap(index: Int, bitmap: Bitmap) {
        // Indices outside 0..3 are silently ignored.
        if (index in bitmaps.indices) bitmaps[index] = bitmap
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Empty bounds draw nothing.
        if (b.isEmpty) return
        val halfW = b.width() / 2f
        val halfH = b.height() / 2f
        for (i in 0 until 4) {
            // Index 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right. For 200×100
            // bounds at the origin, tile 3 spans (100,50) to (200,100).
            val col = i % 2
            val row = i / 2
            val left = b.left + if (col == 0) 0f else halfW
            val top = b.top + if (row == 0) 0f else halfH
            val rect = RectF(left, top, left + halfW, top + halfH)

            val bmp = bitmaps[i]
            if (bmp != null) {
                // A null source rect stretches the whole bitmap to fill the quadrant.
                canvas.drawBitmap(bmp, null, rect, bitmapPaint)
            } else {
                val tone = CoverArt.tone(seeds[i])
                // The text colour and typeface are set for each tile because one shared textPaint
                // serves all four quadrants.
                textPaint.color = tone.fg
                textPaint.typeface = typeface
                canvas.drawTile(
                    rect, tone, labels[i], CoverArt.Style.TILE,
                    typeface, bgPaint, circlePaint, textPaint,
                )
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        bitmapPaint.alpha = alpha
        bgPaint.alpha = alpha
        circlePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bitmapPaint.colorFilter = colorFilter
        bgPaint.colorFilter = colorFilter
        circlePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
