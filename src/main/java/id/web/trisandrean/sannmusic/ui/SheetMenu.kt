/*
 * Builds and shows a bottom sheet with an optional heading, an optional cover-and-title header,
 * and one inflated row per action, all from a single show call. Tapping a row closes the sheet
 * first and then passes that row's position in the actions list to the callback. The shape, cover
 * loading and row tinting are set before the dialog is shown. The collapsed state and the sheet
 * background are applied only in the show listener.
 */
package id.web.trisandrean.sannmusic.ui

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.ShapeAppearanceModel
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.databinding.ItemSheetActionBinding
import id.web.trisandrean.sannmusic.databinding.SheetMenuBinding

/**
 * Lembar aksi konteks reusable: header opsional (kover + judul) + daftar aksi
 * berikon, ditutup saat satu aksi di-TAP.
 */
object SheetMenu {

    /** Aksi satu baris — label + ikon opsional. */
    data class Action(
        val label: String,
        @get:DrawableRes val iconRes: Int? = null,
        @ColorRes val tintRes: Int = R.color.text_dim,
    )

    /**
     * Header lembar. [coverUrl] null → placeholder. [round] melengkungkan
     * kover vs sudut tipis.
     */
    data class Header(
        val title: String,
        val subtitle: String? = null,
        val coverUrl: String? = null,
        val round: Boolean = false,
    )

    /** Buka lembar; [onAction] menerima indeks aksi (dari 0). */
    fun show(
        context: Context,
        header: Header?,
        heading: String?,
        actions: List<Action>,
        onAction: (Int) -> Unit,
    ) {
        /**
         * A Context that is not an Activity returns silently, so no sheet appears and onAction is
         * never called.
         */
        val activity = context as? Activity ?: return
        val dialog = BottomSheetDialog(activity)
        val b = SheetMenuBinding.inflate(activity.layoutInflater)
        dialog.setContentView(b.root)

        b.sheetHeadTitle.text = heading
        /**
         * A null heading hides the heading line, while an empty string still shows an empty one.
         */
        b.sheetHeadTitle.isVisible = heading != null

        if (header == null) {
            b.sheetHeader.isVisible = false
        } else {
            b.sheetHeader.isVisible = true
            b.sheetTitle.text = header.title
            b.sheetSub.text = header.subtitle
            // Both null and empty subtitles hide the line, so the title stands alone.
            b.sheetSub.isVisible = !header.subtitle.isNullOrEmpty()
            val shape = if (header.round) R.style.ShapeAppearance_SannMusic_Round
            else R.style.ShapeAppearance_SannMusic_Cover6
            // Round switches between the two shape styles, for example a circle for artists and
            // slight corners for album art.
            b.sheetCover.shapeAppearanceModel = ShapeAppearanceModel.builder(
                activity, shape, 0,
            ).build()
            // The same drawable serves as placeholder and error image, so a null or unloadable
            // coverUrl leaves the placeholder in view.
            val ph = activity.getDrawable(R.drawable.ic_placeholder)
            Coil.imageLoader(b.sheetCover.context).enqueue(
                ImageRequest.Builder(b.sheetCover.context)
                    .data(header.coverUrl)
                    .target(b.sheetCover)
                    .placeholder(ph)
                    .error(ph)
                    .build()
            )
        }

        actions.forEachIndexed { idx, action ->
            val row = ItemSheetActionBinding.inflate(
                activity.layoutInflater, b.sheetActions, false,
            )
            row.actionLabel.text = action.label
            if (action.iconRes == null) {
                // Invisible rather than gone keeps the icon's space, so labels without icons line
                // up with labels that have them.
                row.actionIcon.isInvisible = true
            } else {
                row.actionIcon.setImageResource(action.iconRes)
                row.actionIcon.setColorFilter(ContextCompat.getColor(activity, action.tintRes))
            }
            // The index comes from the list position, so the third action reports 2, and the
            // callback runs only after dismiss has been requested.
            row.root.setOnClickListener {
                dialog.dismiss()
                onAction(idx)
            }
            b.sheetActions.addView(row.root)
        }

        dialog.setOnShowListener {
            // Lewati status collapsed; latar lembar diganti bg_sheet.
            dialog.behavior.skipCollapsed = true
            dialog.findViewById<android.view.View>(
                com.google.android.material.R.id.design_bottom_sheet,
            )?.setBackgroundResource(R.drawable.bg_sheet)
        }
        dialog.show()
    }
}
