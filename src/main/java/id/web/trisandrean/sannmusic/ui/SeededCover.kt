/*
 * A Drawable that paints a generated cover tile by passing its bounds, tone, label, style,
 * typeface and three paints it owns to the Canvas drawTile extension. The paints are built once at
 * construction. Alpha and colour filter changes go to all three paints, so the tile changes as a
 * whole.
 */
package id.web.trisandrean.sannmusic.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint

/**
 * A drawn cover: the [CoverArt.Tone] ground with [label] drawn over it in the given [style],
 * painted through drawTile.
 */
class SeededCover(
    private val tone: CoverArt.Tone,
    private val label: String,
    private val style: CoverArt.Style,
    private val typeface: Typeface?,
) : Drawable() {

    /**
     * The ground colour comes from tone.bg; setAlpha later replaces only its alpha.
     */
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = tone.bg }
    /**
     * No colour is set here; the paint is passed to drawTile as is.
     */
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        // Only the ALBUM style on a dark ground swaps tone.fg for the fixed light colour.
        color = when (this@SeededCover.style) {
            // Light parchment text on dark album grounds.
            CoverArt.Style.ALBUM -> if (isDark(tone.bg)) Color.parseColor("#F0DFB8") else tone.fg
            else -> tone.fg
        }
        setTypeface(typeface)
        // This thickens the glyphs whatever weight the typeface has.
        isFakeBoldText = true
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        // Bounds with zero width or height skip drawing.
        if (r.isEmpty) return
        canvas.drawTile(r, tone, label, style, typeface, bgPaint, circlePaint, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        bgPaint.alpha = alpha
        circlePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bgPaint.colorFilter = colorFilter
        circlePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
