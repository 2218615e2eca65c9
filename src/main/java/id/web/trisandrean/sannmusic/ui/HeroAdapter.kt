/*
 * Shows an optional LibraryHero as a header of zero or one row. Nothing appears until submit
 * supplies a value; after that the single HeroHolder is bound to it.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ViewHeroBinding

class HeroAdapter(
    private val onPlay: () -> Unit,
    private val onShuffle: () -> Unit,
    private val onBack: () -> Unit
) : RecyclerView.Adapter<HeroHolder>() {
    private var hero: LibraryHero? = null

    fun submit(value: LibraryHero) {
        hero = value
        notifyDataSetChanged()
    }

    /**
     * No row exists before the first submit, so no empty header is inflated; submit never clears
     * hero, so once shown the row stays.
     */
    override fun getItemCount(): Int = if (hero == null) 0 else 1

    // The save action is not wired up here, so it does nothing.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroHolder =
        HeroHolder(ViewHeroBinding.inflate(LayoutInflater.from(parent.context), parent, false), onPlay, onShuffle, onBack, {})

    override fun onBindViewHolder(holder: HeroHolder, position: Int) {
        hero?.let { holder.bind(it) }
    }
}
