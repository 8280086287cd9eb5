/*
 * Plays a dashboard block's looping video and lets its owner pause and later resume it. pause
 * returns the playback position and, when one can be decoded, the frame at that position. Passing
 * that pair back to resume shows the frame as a placeholder until rendering starts again, then
 * seeks to the saved position and starts. URLs go through a caching proxy, or fall back to the
 * direct source.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView

import co.belvirex.app.main.R
import co.belvirex.app.main.utils.extensions.setupClick
import co.belvirex.app.main.utils.helpers.VideoCacheHelper
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setMultiplier
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.listeners.ItemsClickListener

class DashboardVideoViewHolder(val itemsClickListener: ItemsClickListener, parent: ViewGroup) :
    BlockViewHolder(parent, R.layout.item_dashboard_video) {


    override fun onBlockChange(block: SettingsBlock) {
        setupVideo(itemView, block)
        setupClick(itemsClickListener, block)
    }

    private fun setupVideo(root: View, block: SettingsBlock) {
        val videoView = root.findViewById<VideoView>(R.id.videoView)

        videoView.setMultiplier(block.multiplier ?: 1f)

        var url = block.videoSource
        url?.let {
            try {
                // If getProxy throws IllegalStateException, url keeps the original source, which
                // is still played below.
                url = VideoCacheHelper.getProxy(root.context).getProxyUrl(it)

            } catch (e: IllegalStateException) {
                // Fall back to the direct video url
            }
            // This runs inside let, so a block without a video source leaves the view's previous
            // path unchanged.
            videoView.setVideoPath(url)

        }

    }


    fun resume(positionWithFrame: Pair<Int, Bitmap?>) {

        val position = positionWithFrame.first
        val frame = positionWithFrame.second

        // As soon as we have the frame set it
        frame?.let {
            itemView.findViewById<ImageView>(R.id.videoPlaceholder).setImageBitmap(it)
        }

        // This fires on the next prepare. The placeholder is shown first so the saved frame covers
        // the view until rendering starts.
        itemView.findViewById<VideoView>(R.id.videoView).setOnPreparedListener {
            itemView.findViewById<ImageView>(R.id.videoPlaceholder).visible()

            it.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    val videoPlaceHolder = itemView.findViewById<ImageView>(R.id.videoPlaceholder)
                    var isRenderingStart = false
                    // Returns true only for rendering start, the one event that hides the
                    // placeholder.
                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                        videoPlaceHolder.gone()
                        isRenderingStart = true
                    }
                    return isRenderingStart
                }
            })

            // Playback starts only once the seek lands, so it resumes from the saved position
            // rather than from zero.
            it.setOnSeekCompleteListener(object : MediaPlayer.OnSeekCompleteListener {

                override fun onSeekComplete(mp: MediaPlayer?) {
                    itemView.findViewById<VideoView>(R.id.videoView).start()
                }
            })


            it.isLooping = true
            // For example, a pair holding 4500 seeks to 4.5 s after preparing, and the
            // seek-complete listener then starts looping playback.
            itemView.findViewById<VideoView>(R.id.videoView).seekTo(position)
        }
    }

    fun pause(): Pair<Int, Bitmap?> {
        itemView.findViewById<VideoView>(R.id.videoView).pause()
        // Clears the listener so a later prepare won't seek and start until resume sets it again.
        itemView.findViewById<VideoView>(R.id.videoView).setOnPreparedListener(null)

        val position = itemView.findViewById<VideoView>(R.id.videoView).currentPosition
        // Decodes synchronously with its own retriever on the same URL resolution as setupVideo.
        val frame = itemView.context.getFrame(position)

        return Pair(position, frame)
    }

    private fun Context.getFrame(position: Int): Bitmap? {
        var frame: Bitmap? = null
        // A null block or video source skips retrieval, and the result is null.
        var url = block?.videoSource
        url?.let {
            try {
                url = VideoCacheHelper.getProxy(this).getProxyUrl(it)
            } catch (e: IllegalStateException) {
                // Fall back to the direct video url
            }

            try {
                val metadataRetriever = MediaMetadataRetriever()
                metadataRetriever.setDataSource(this, Uri.parse(url))
                // Position is in milliseconds, getFrameAtTime expects microseconds
                frame =  metadataRetriever.getFrameAtTime(position * 1000L)
            } catch (e: Exception) {
                // No frame available
            }
        }
        return frame
    }

}
