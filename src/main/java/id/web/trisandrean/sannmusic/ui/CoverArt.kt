package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import coil.util.CoilUtils
import com.google.android.material.imageview.ShapeableImageView
import id.web.trisandrean.sannmusic.R
import java.util.Locale

/**
 * Generates deterministic cover art drawn procedurally from a fixed palette,
 * with bold initials or a caption.
 *
 * Everything is keyed off a stable seed so the same track/album/artist always
 * renders the same cover.
 */
object CoverArt {

    /** Per-variant composition: TILE and ARTIST show short initials; ALBUM
     * shows the full label as a caption. */
    enum class Style { TILE, ALBUM, ARTIST }

    /** A palette entry: background fill + high-contrast foreground. */
    data class Tone(val bg: Int, val fg: Int)

    /**
     * Every foreground colour is paired with its own background. Reordering or resizing this list
     * changes which tone every existing seed gets.
     */
    private val palette: List<Tone> = listOf(
        Tone(0xFFEFE3C9.toInt(), 0xFF3B2A1A.toInt()), // beige / brown
        Tone(0xFF3E3D2B.toInt(), 0xFFEDE6C7.toInt()), // dark olive
        Tone(0xFFB8861E.toInt(), 0xFF2B2107.toInt()), // mustard
        Tone(0xFFF1C7A5.toInt(), 0xFF4A2A12.toInt()), // peach
        Tone(0xFF8E2424.toInt(), 0xFFF6D7C8.toInt()), // maroon
        Tone(0xFFD4532C.toInt(), 0xFFFBE8DF.toInt()), // rust
        Tone(0xFF343434.toInt(), 0xFFE8E8E8.toInt()), // charcoal
        Tone(0xFFF3C0C6.toInt(), 0xFF7C2830.toInt()), // blush
        Tone(0xFF7A1F1F.toInt(), 0xFFEDD6B0.toInt()), // claret
        Tone(0xFF7F9F4C.toInt(), 0xFFF1F5E6.toInt()), // sage
        Tone(0xFF5A3FA6.toInt(), 0xFF93C5FD.toInt()), // violet
        Tone(0xFFD6347F.toInt(), 0xFF1A0610.toInt()), // pink
        Tone(0xFF2E5CBE.toInt(), 0xFFA7C4FF.toInt()), // blue
        Tone(0xFFD8D6D1.toInt(), 0xFF40403C.toInt()), // ivory
        Tone(0xFFF6F3EC.toInt(), 0xFF1A1A1A.toInt()), // white
        Tone(0xFFC7A77A.toInt(), 0xFF3A2A15.toInt()), // tan
        Tone(0xFF0F1B3C.toInt(), 0xFF7EE2A8.toInt()), // navy
        Tone(0xFF6B6B40.toInt(), 0xFFF2F0DE.toInt()), // olive 2
        Tone(0xFFC9681C.toInt(), 0xFFFDEBDA.toInt()), // amber
        Tone(0xFF6E1F1F.toInt(), 0xFFEAD7B8.toInt()), // wine
        Tone(0xFF3D3D2F.toInt(), 0xFFE8DFC0.toInt()) // graphite olive
    )

    /** Common words that shouldn't colour the monogram. */
    private val ARTICLES = setOf("the", "a", "an", "of", "and")

    /**
     * The same seed always maps to the same tone within a run, because String.hashCode is defined
     * only by the string's characters.
     */
    fun tone(seed: String): Tone {
        val hash = seed.hashCode()
        // hashCode can be negative and Kotlin's % keeps the sign, so the size is added back before
        // a second modulo. For example, a hash of -5 with 21 tones gives (-5 + 21) % 21 = 16,
        // which is always a valid index.
        return palette[((hash % palette.size) + palette.size) % palette.size]
    }

    /**
     * Two-letter monogram from a name: first letter of the first two significant
     * words (skipping articles), so "The Last Cartographer" → "LC"; a single
     * word gives its first two letters. Always uppercase; "#" for empty names.
     */
    fun initials(source: String): String {
        // Bullets, dashes, colons, slashes, brackets and dots are turned into spaces, so "A/B"
        // splits into two words.
        val cleaned = source.replace(Regex("[•·–—:/(),.\\[\\]\\-]"), " ")
        val words = cleaned.split(Regex("\\s+")).map { it.trim() }
            .filter { it.isNotEmpty() }
            .filterNot { it.lowercase(Locale.ROOT) in ARTICLES }
        // This is reached for a blank name, or for one made only of articles or punctuation, such
        // as "The".
        if (words.isEmpty()) return "#"
        val first = words.first()
        return when {
            // A single word of one letter gives a one-letter monogram, because take(2) stops
            // short.
            words.size == 1 -> first.take(2).uppercase(Locale.ROOT)
            else -> (words[0].take(1) + words[1].take(1)).uppercase(Locale.ROOT)
        }
    }

    /**
     * A seeded cover for [seed] drawn with [label]. [style] selects the
     * composition (see [Style]).
     */
    internal fun drawable(
        context: Context,
        seed: String,
        label: String,
        style: Style = Style.TILE
    ): SeededCover {
        // The typeface may be null if the font cannot be loaded. Text is then drawn with the
        // paint's default typeface.
        val font = ResourcesCompat.getFont(context, R.font.montserrat_extrabold)
        return SeededCover(tone(seed), label, style, font)
    }

    /**
     * Loads cover art into [view]. A blank [url] shows the seeded cover directly;
     * otherwise the seeded cover is used as placeholder and error image while
     * the [url] loads.
     */
    fun load(
        view: ShapeableImageView,
        url: String?,
        seed: String,
        label: String,
        style: Style = Style.TILE
    ) {
        // The fallback is built before the blank check because both paths use it: it is shown
        // directly, or used as the placeholder and error image.
        val fallback = drawable(view.context, seed, label, style)
        if (url.isNullOrBlank()) {
            // A recycled view may still have an earlier load pending; it is cancelled so it cannot
            // replace the fallback later.
            CoilUtils.dispose(view)
            view.setImageDrawable(fallback)
            return
        }
        Coil.imageLoader(view.context).enqueue(
            ImageRequest.Builder(view.context)
                .data(url)
                .target(view)
                .placeholder(fallback)
                .error(fallback)
                .crossfade(120)
                .build()
        )
    }

    /**
     * Sets a mosaic cover built from [seeds]/[labels] on [view], then loads the
     * first up-to-4 [urls] and patches each loaded image into its cell.
     */
    fun loadMosaic(
        view: ShapeableImageView,
        urls: List<String>,
        seeds: List<String>,
        labels: List<String>
    ) {
        // Empty inputs are replaced with one default entry, so MosaicCover always gets at least
        // one seed and one label.
        val safeSeeds = seeds.ifEmpty { listOf("playlist") }
        val safeLabels = labels.ifEmpty { listOf("#") }
        val mosaic = MosaicCover(
            safeSeeds,
            safeLabels,
            ResourcesCompat.getFont(view.context, R.font.montserrat_extrabold)
        )
        CoilUtils.dispose(view)
        view.setImageDrawable(mosaic)
        if (urls.isEmpty()) return
        // Only the first four URLs are loaded, and index i names the mosaic cell that each one
        // patches.
        urls.take(4).forEachIndexed { i, url ->
            // Small software bitmaps, drawn into the mosaic cells.
            val req = ImageRequest.Builder(view.context)
                .data(url)
                .size(256)
                .allowHardware(false)
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) = Unit
                    override fun onError(error: Drawable?) = Unit
                    override fun onSuccess(result: Drawable) {
                        val bitmap = toBitmap(result)
                        // Only patch the cell if this mosaic is still being shown.
                        if (bitmap != null && view.drawable === mosaic) {
                            mosaic.setBitmap(i, bitmap)
                            // Changing a bitmap does not redraw by itself, so the view has to be
                            // invalidated.
                            mosaic.invalidateSelf()
                        }
                    }
                })
                .build()
            Coil.imageLoader(view.context).enqueue(req)
        }
    }

    private fun toBitmap(drawable: Drawable): Bitmap? {
        // A BitmapDrawable's bitmap is returned without drawing a copy.
        if (drawable is BitmapDrawable) return drawable.bitmap
        return runCatching {
            // Drawables with no intrinsic size report -1. The coercion keeps createBitmap from
            // throwing, and any other failure gives null.
            val bmp = Bitmap.createBitmap(
                drawable.intrinsicWidth.coerceAtLeast(1),
                drawable.intrinsicHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bmp)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bmp
        }.getOrNull()
    }
}
