/*
 * Shows the image at the "url" extra with Glide inside a black full-screen frame, fitted to the
 * screen without cropping.
 */
package co.belvirex.app.modules.fullimage

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/**
 * One product image ("url") on the whole screen; a tap closes it.
 */
class FullImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            // Taps on the image and on the black margin around it both close the screen.
            setOnClickListener { finish() }
        }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnClickListener { finish() }
        })
        // Without a url extra the screen finishes at once instead of staying empty.
        intent.getStringExtra("url")?.let { Glide.with(this).load(it).into(imageView) } ?: finish()
    }
}
