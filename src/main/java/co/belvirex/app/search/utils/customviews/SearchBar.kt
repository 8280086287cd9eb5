/*
 * Custom FrameLayout that wraps the search bar layout and is configured through setup. In click
 * mode the field cannot take focus, and every part of the bar runs one listener that receives the
 * current hint. Otherwise, optional callbacks receive each text change and the keyboard's search
 * key. The barcode icon stays hidden until showBarcode, and the photo icon until
 * showPhotoSearch(true); a tap on the photo icon opens PhotoSearchActivity directly.
 */
package co.belvirex.app.search.utils.customviews

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import co.belvirex.app.search.databinding.ViewSearchBarBinding
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity

/**
 * Search field with optional barcode and photo search icons. With an onClickListener the bar only
 * reports taps (dashboard and browse headers); otherwise it is an editable field.
 */
class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view itself, so the layout's views are children of the bar.
     */
    private val binding = ViewSearchBarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Kept so the click listener reads the latest hint given to setup, or an empty string when
     * there is none.
     */
    private var hint: String? = null

    /**
     * Reads as empty when the field has no text.
     */
    var text: String
        get() = binding.editText.text?.toString() ?: ""
        set(value) {
            binding.editText.setText(value)
            // Moves the cursor to the end; setting hello puts it at position 5.
            binding.editText.setSelection(value.length)
        }

    init {
        // Both icons start hidden whatever the layout says, and callers opt in.
        binding.barcodeImageView.visibility = View.GONE
        binding.photoSearchImageView.visibility = View.GONE
        binding.photoSearchImageView.setOnClickListener {
            context.startActivity(Intent(context, PhotoSearchActivity::class.java))
        }
    }

    /**
     * Each call adds to what earlier calls set up: another onTextChanged adds a second watcher,
     * while click and editor listeners are replaced.
     */
    fun setup(
        hint: String? = null,
        onClickListener: ((view: View, hint: String) -> Unit)? = null,
        onTextChanged: ((text: String) -> Unit)? = null,
        onSearchAction: (() -> Unit)? = null
    ) {
        this.hint = hint
        binding.editText.hint = hint
        if (onClickListener != null) {
            // With focus disabled the keyboard never opens, so taps on the field reach the click
            // listener instead.
            binding.editText.isFocusable = false
            binding.editText.isFocusableInTouchMode = false
            binding.editText.isCursorVisible = false
            // The same listener is put on the field, the inner views and the bar itself, so a tap
            // anywhere reports it. The hint is read at tap time.
            val click = OnClickListener { onClickListener(this, this.hint ?: "") }
            binding.editText.setOnClickListener(click)
            binding.searchBar.setOnClickListener(click)
            binding.searchIcon.setOnClickListener(click)
            binding.barcodeImageView.setOnClickListener(click)
            setOnClickListener(click)
        }
        onTextChanged?.let { listener ->
            binding.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, including text set through the text property.
                    listener(s?.toString() ?: "")
                }
            })
        }
        onSearchAction?.let { action ->
            binding.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Only the search action is consumed; other actions return false so their default
            // handling runs.
            binding.editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    action()
                    true
                } else false
            }
        }
    }

    /**
     * Shows the icon only; in click mode its taps run the bar's shared listener.
     */
    fun showBarcode() {
        binding.barcodeImageView.visibility = View.VISIBLE
    }

    fun showPhotoSearch(show: Boolean) {
        binding.photoSearchImageView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
