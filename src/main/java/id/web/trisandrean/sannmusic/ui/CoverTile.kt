/*
 * Paints one cover tile onto a canvas: a fill in the tone's background, a translucent accent
 * circle, then either a two-line caption for ALBUM or a centred monogram for TILE and ARTIST. The
 * Rect overload converts its bounds to RectF and delegates. Callers supply the Paint objects, and
 * this code changes their colour, size, typeface and alignment, so the same paints can be reused
 * across calls. isDark uses the background's weighted brightness to pick the accent shade and the
 * album caption colour.
 */
package id.web.trisandrean.sannmusic.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.graphics.toRectF
import java.util.Locale

internal fun Canvas.drawTile(
    rect: Rect,
    tone: CoverArt.Tone,
    label: String,
    style: CoverArt.Style,
    typeface: Typeface?,
    bgPaint: Paint,
    circlePaint: Paint,
    textPaint: TextPaint
) = drawTile(rect.toRectF(), tone, label, style, typeface, bgPaint, circlePaint, textPaint)

internal fun Canvas.drawTile(
    rect: RectF,
    tone: CoverArt.Tone,
    label: String,
    style: CoverArt.Style,
    typeface: Typeface?,
    bgPaint: Paint,
    circlePaint: Paint,
    textPaint: TextPaint
) {
    val w = rect.width()
    val h = rect.height()
    // Empty or inverted bounds draw nothing, so text sizing and StaticLayout never see a zero
    // width.
    if (w <= 0f || h <= 0f) return

    // Background fill.
    bgPaint.color = tone.bg
    drawRect(rect, bgPaint)

    // Geometric accent: a soft translucent circle.
    circlePaint.color = if (isDark(tone.bg)) Color.argb(38, 255, 255, 255)
    else Color.argb(22, 0, 0, 0)
    // With w = 100 the centre is at (74, 20) and the radius is 56, so the circle reaches past the
    // top and right edges.
    drawCircle(rect.left + w * 0.74f, rect.top + h * 0.20f, w * 0.56f, circlePaint)

    // ALBUM draws the full label as a caption; on dark tones it uses a warm
    // light colour instead of the tone's foreground.
    textPaint.typeface = typeface

    if (style == CoverArt.Style.ALBUM) {
        // Full album name as a 2-line caption, bottom-left.
        textPaint.color = if (isDark(tone.bg)) Color.parseColor("#F0DFB8") else tone.fg
        textPaint.textSize = w * 0.135f
        // 84% of the width plus the 8% left inset below leaves an 8% right margin, and the width
        // stays at least 1 for StaticLayout.
        val maxWidth = (w * 0.84f).toInt().coerceAtLeast(1)
        val layout = StaticLayout.Builder
            .obtain(label, 0, label.length, textPaint, maxWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setMaxLines(2)
            .setLineSpacing(0f, 0.95f)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setIncludePad(false)
            .build()
        save()
        // Places the layout's bottom 7.5% of the height above the rect's bottom edge.
        translate(rect.left + w * 0.08f, rect.bottom - layout.height - h * 0.075f)
        layout.draw(this)
        // Undoes the translate so later drawing on this canvas is not offset.
        restore()
        return
    }

    // TILE / ARTIST: a bold monogram, centred; short labels are used as-is.
    val text = if (label.length <= 3) label.uppercase(Locale.ROOT)
               else CoverArt.initials(label)
    textPaint.color = tone.fg
    // Longer text gets a smaller size: with w = 100, one character is 38 px, two are 30 px and
    // three are 23 px.
    textPaint.textSize = when (text.length) {
        1 -> w * 0.38f
        2 -> w * 0.30f
        else -> w * 0.23f
    }
    textPaint.textAlign = Paint.Align.CENTER
    val cx = rect.left + w / 2f
    // Ascent is negative and descent positive, so subtracting half their sum centres the glyphs;
    // ascent -28 and descent 8 move the baseline down 10.
    val cy = rect.top + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
    drawText(text, cx, cy, textPaint)
    // Resets the shared paint to left alignment, which the ALBUM StaticLayout path expects.
    textPaint.textAlign = Paint.Align.LEFT
}

internal fun isDark(color: Int): Boolean {
    val r = Color.red(color) / 255f
    val g = Color.green(color) / 255f
    val b = Color.blue(color) / 255f
    // Weighted luma below 0.55 counts as dark; maroon 0xFF8E2424 gives about 0.27.
    return (0.299f * r + 0.587f * g + 0.114f * b) < 0.55f
}
