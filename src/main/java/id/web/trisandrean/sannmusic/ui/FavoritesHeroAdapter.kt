/*
 * Drives the single header row of the favorites list. The owner pushes its values through submit,
 * which stores them and triggers a rebind, and the one Holder copies them onto the inflated view.
 * Click and text-change listeners are attached once, when the holder is created, and forward
 * straight to the constructor callbacks. The adapter keeps no query state, since the search text
 * lives only in the view. The download button reads two flags: saved picks its look, and saving
 * disables and dims it.
 */
package id.web.trisandrean.sannmusic.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.databinding.ViewFavoritesHeroBinding

class FavoritesHeroAdapter(
    private val onPlay: () -> Unit,
    private val onShuffle: () -> Unit,
    private val onDownload: () -> Unit,
    private val onSort: () -> Unit,
    private val onQuery: (String) -> Unit
) : RecyclerView.Adapter<FavoritesHeroAdapter.Holder>() {
    /**
     * These fields hold a snapshot of the last submit call. They stay empty or false until submit
     * runs, so a bind before then shows a blank avatar and meta, hides play and shuffle, and
     * leaves the download button enabled in its unsaved look.
     */
    private var initial = ""
    private var meta = ""
    private var playable = false
    private var saved = false
    private var saving = false

    /**
     * Replaces every field at once and redraws the only row; there is no diffing, so each call
     * rebinds even when nothing changed.
     */
    fun submit(initial: String, meta: String, playable: Boolean, saved: Boolean, saving: Boolean) {
        this.initial = initial
        this.meta = meta
        this.playable = playable
        this.saved = saved
        this.saving = saving
        notifyDataSetChanged()
    }

    /**
     * Always exactly one row, even before submit, unlike HeroAdapter, which shows nothing until it
     * has data.
     */
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ViewFavoritesHeroBinding.inflate(LayoutInflater.from(parent.context), parent, false), onPlay, onShuffle, onDownload, onSort, onQuery)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(initial, meta, playable, saved, saving)
    }

    class Holder(
        private val binding: ViewFavoritesHeroBinding,
        onPlay: () -> Unit,
        onShuffle: () -> Unit,
        onDownload: () -> Unit,
        onSort: () -> Unit,
        onQuery: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are set here rather than in bind so each is registered once per holder; adding
         * the TextWatcher in bind would stack a new watcher on every rebind and call onQuery
         * several times per edit.
         */
        init {
            binding.favPlay.setOnClickListener { onPlay() }
            binding.favShuffle.setOnClickListener { onShuffle() }
            binding.favDownload.setOnClickListener { onDownload() }
            binding.favSort.setOnClickListener { onSort() }
            binding.favSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Reports the whole field text after each edit; a null Editable becomes an empty
                // query.
                override fun afterTextChanged(s: Editable?) = onQuery(s?.toString().orEmpty())
            })
        }

        /**
         * Never writes to favSearch, so the typed query survives a rebind and no extra onQuery
         * call is triggered.
         */
        fun bind(initial: String, meta: String, playable: Boolean, saved: Boolean, saving: Boolean) {
            val ctx = binding.root.context
            binding.favTitle.setText(R.string.tab_favorites)
            // Only the first character is shown, e.g. "Rock" gives "R"; an empty string leaves the
            // avatar blank.
            binding.favAvatar.text = initial.take(1)
            binding.favMeta.text = meta
            binding.favPlay.isVisible = playable
            binding.favShuffle.isVisible = playable
            binding.favDownload.setBackgroundResource(if (saved) R.drawable.bg_fab else R.drawable.bg_circle_outline)
            binding.favDownload.setImageResource(if (saved) R.drawable.ic_check else R.drawable.ic_download)
            binding.favDownload.setColorFilter(ContextCompat.getColor(ctx, if (saved) R.color.on_accent else R.color.text_primary))
            binding.favDownload.contentDescription = ctx.getString(if (saved) R.string.saved_offline else R.string.save_offline)
            // While saving, the button ignores taps and is drawn at half opacity; saved and saving
            // are independent, so a saved button can also appear dimmed.
            binding.favDownload.isEnabled = !saving
            binding.favDownload.alpha = if (saving) 0.5f else 1f
        }
    }
}
