/*
 * Lists downloaded collections, plays a chosen one as a queue, asks before deleting one, and lets
 * the user trigger an early server reachability check. The view binding exists only between
 * onCreateView and onDestroyView, and refresh and the delayed retry reset both check for it, so
 * they do nothing once the view is gone. The player listener is registered only between onStart
 * and onStop, so the adapter hears about track changes only while the fragment is started. A retry
 * tap disables the button and shows a checking label until the delayed reset or the next refresh
 * restores it.
 */
package id.web.trisandrean.sannmusic.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.OfflineCollection
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.databinding.FragmentOfflineBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController

/**
 * Manage downloaded collections, and offer an early retry for server reachability.
 */
class OfflineFragment : Fragment() {

    private var _binding: FragmentOfflineBinding? = null
    /**
     * Throws if read outside the view lifecycle; code that may run after onDestroyView must use
     * _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Built once per fragment, so it outlives each view; onDestroyView detaches it from the old
     * RecyclerView.
     */
    private val adapter = OfflineAdapter(::play, ::confirmRemove)
    private val handler = Handler(Looper.getMainLooper())

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter.refreshNowPlaying()
        }
    }

    /**
     * Reads _binding rather than binding so a reset that fires after the view is gone does
     * nothing.
     */
    private val resetRetry = Runnable {
        _binding?.retry?.let {
            it.isEnabled = true
            it.setText(R.string.offline_retry)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentOfflineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.retry.setOnClickListener {
            it.isEnabled = false
            binding.retry.setText(R.string.offline_checking)
            ServerStatus.retryNow()
            // Dropping any earlier reset first keeps at most one pending, so each tap restarts the
            // full 4000 ms window.
            handler.removeCallbacks(resetRetry)
            handler.postDelayed(resetRetry, RETRY_FEEDBACK_MS)
        }
    }

    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending reset so the handler does not hold it past the view.
        handler.removeCallbacks(resetRetry)
        binding.list.adapter = null
        _binding = null
    }

    /**
     * Reloads the collections from OfflineStore on every call and re-enables retry at once,
     * cancelling any pending reset; it does nothing while no view exists.
     */
    fun refresh() {
        if (_binding == null) return
        val items = OfflineStore.load(requireContext())
        adapter.submit(items)
        binding.empty.isVisible = items.isEmpty()
        handler.removeCallbacks(resetRetry)
        binding.retry.isEnabled = true
        binding.retry.setText(R.string.offline_retry)
    }

    private fun play(collection: OfflineCollection) {
        // An empty collection is ignored; otherwise playback starts at index 0 with the title as
        // the queue name.
        if (collection.tracks.isEmpty()) return
        PlayerController.playQueue(collection.tracks, 0, collection.title)
    }

    private fun confirmRemove(collection: OfflineCollection) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.offline_remove_title)
            .setMessage(getString(R.string.offline_remove_message, collection.title))
            .setPositiveButton(R.string.delete) { _, _ ->
                OfflineManager.remove(requireContext(), collection)
                // Reloads the list so the removed collection disappears and the empty label
                // updates.
                refresh()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private companion object {
        /**
         * Milliseconds the retry button stays disabled after a tap.
         */
        const val RETRY_FEEDBACK_MS = 4_000L
    }
}
