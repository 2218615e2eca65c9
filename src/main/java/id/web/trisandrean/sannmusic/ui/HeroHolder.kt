/*
 * Binds a LibraryHero onto the header view: texts, visibility flags, a cover image and the
 * offline-save control. Click listeners are attached once at construction, so bind can run
 * repeatedly. OfflineManager drives the save area: the progress for the album key chooses between
 * button and counter text. Whether the path is saved sets the button's icon, tint, description and
 * enabled state.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.databinding.ViewHeroBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager

class HeroHolder(
    private val binding: ViewHeroBinding,
    onPlay: () -> Unit,
    onShuffle: () -> Unit,
    onBack: () -> Unit,
    onSave: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.heroPlay.setOnClickListener { onPlay() }
        binding.heroShuffle.setOnClickListener { onShuffle() }
        binding.heroBack.setOnClickListener { onBack() }
        binding.heroSave.setOnClickListener { onSave() }
    }

    fun bind(hero: LibraryHero) {
        binding.heroRoot.setBackgroundResource(hero.backgroundRes)
        binding.heroOverline.setText(hero.overline)
        binding.heroOverline.isVisible = hero.showOverline
        binding.heroTitle.text = hero.title
        binding.heroMeta.text = hero.meta
        binding.heroBack.isVisible = hero.showBack

        // Without a cover URL the placeholder is set directly and no Coil request starts; with
        // one, the same placeholder shows while loading and on failure.
        when (val cover = hero.coverUrl) {
            null -> binding.heroCover.setImageResource(hero.coverPlaceholder)
            else -> binding.heroCover.load(cover) {
                placeholder(hero.coverPlaceholder)
                error(hero.coverPlaceholder)
            }
        }

        binding.heroPlay.isVisible = hero.playable
        binding.heroShuffle.isVisible = hero.playable
        bindSave(hero.savePath)
    }

    private fun bindSave(path: String?) {
        // A null savePath means no save control at all: both the button and the counter text are
        // hidden.
        if (path == null) {
            binding.heroSave.isVisible = false
            binding.heroSaveText.isVisible = false
            return
        }

        val ctx = binding.root.context
        // OfflineManager is read only here, so the counter changes only when the row is rebound. A
        // non-null pair shows as first/second, e.g. Pair(3, 12) gives "3/12"; null shows the
        // button and clears the text.
        val progress = OfflineManager.progressFor(OfflineManager.albumKey(path))
        val saved = OfflineManager.isSavedPath(ctx, path)
        // While a download is in progress, show its count instead of the save button.
        binding.heroSave.isVisible = progress == null
        binding.heroSaveText.isVisible = progress != null
        binding.heroSaveText.text = progress?.let { "${it.first}/${it.second}" }.orEmpty()
        // Once saved, the button is disabled, so taps no longer reach onSave, and it shows the
        // check icon with the accent tint.
        binding.heroSave.isEnabled = !saved
        binding.heroSave.contentDescription = ctx.getString(if (saved) R.string.saved_offline else R.string.save_offline)
        binding.heroSave.setImageResource(if (saved) R.drawable.ic_check else R.drawable.ic_download)
        binding.heroSave.setColorFilter(
            ContextCompat.getColor(ctx, if (saved) R.color.accent else R.color.text_dim)
        )
    }
}
