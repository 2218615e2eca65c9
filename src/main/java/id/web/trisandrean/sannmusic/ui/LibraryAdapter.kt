/*
 * Shows a library listing with up to three view types: an optional hero header at position 0, an
 * empty-state row when a hero exists but there are no items, and one row per item. submit replaces
 * the hero and the items together and redraws everything. refreshNowPlaying redraws without
 * changing data. The hero callbacks go to HeroHolder and onItem to each RowHolder.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.databinding.ItemEmptyBinding
import id.web.trisandrean.sannmusic.databinding.ItemLibraryBinding
import id.web.trisandrean.sannmusic.databinding.ViewHeroBinding

class LibraryAdapter(
    private val onItem: (LibraryItem) -> Unit,
    private val onPlay: () -> Unit,
    private val onShuffle: () -> Unit,
    private val onBack: () -> Unit,
    private val onSave: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var hero: LibraryHero? = null
    private var items: List<LibraryItem> = emptyList()

    fun submit(hero: LibraryHero?, entries: List<LibraryItem>) {
        this.hero = hero
        items = entries
        notifyDataSetChanged()
    }

    fun refreshNowPlaying() {
        notifyDataSetChanged()
    }

    /**
     * The empty row appears only with a hero; with no hero and no items the list has zero rows.
     */
    private val emptyRow: Boolean get() = hero != null && items.isEmpty()

    /**
     * With a hero and 3 items the count is 1 + 3 = 4. With a hero and no items it is 1 + 0 + 1 =
     * 2.
     */
    override fun getItemCount(): Int =
        items.size + (if (hero != null) 1 else 0) + (if (emptyRow) 1 else 0)

    /**
     * When emptyRow is true, items is empty, so the only non-hero position is 1 and it gets
     * TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int = when {
        hero != null && position == 0 -> TYPE_HERO
        emptyRow -> TYPE_EMPTY
        else -> TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HERO -> HeroHolder(
                ViewHeroBinding.inflate(inflater, parent, false),
                onPlay, onShuffle, onBack, onSave,
            )
            TYPE_EMPTY -> EmptyHolder(
                ItemEmptyBinding.inflate(inflater, parent, false).root,
            )
            else -> RowHolder(ItemLibraryBinding.inflate(inflater, parent, false), onItem)
        }
    }

    /**
     * EmptyHolder needs no binding. Row positions shift by one for the hero, so position 3 with a
     * hero reads items[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeroHolder -> hero?.let { holder.bind(it) }
            is RowHolder -> holder.bind(items[position - (if (hero != null) 1 else 0)])
        }
    }

    /**
     * These values only need to differ from each other.
     */
    private companion object {
        const val TYPE_HERO = 0
        const val TYPE_ROW = 1
        const val TYPE_EMPTY = 2
    }
}
