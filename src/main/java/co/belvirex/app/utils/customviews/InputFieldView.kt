/*
 * Wraps an autocomplete text field inside a material text input layout. XML attributes set its
 * hint, whether it can be edited, and its input type. The key listener is captured before the
 * attributes are processed, so setupFocus(true) can restore it even if the XML made the field
 * read-only. The text, focus, editor-action, text-change and suggestion members all act on the
 * same inner field.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.text.method.ArrowKeyMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout

import com.google.android.material.textfield.TextInputLayout

import co.belvirex.app.R
import co.belvirex.app.utils.extensions.afterTextChanged

open class InputFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val view: View = LayoutInflater.from(context).inflate(R.layout.view_input_field, this, true)

    /**
     * Property initializers run before the init block, so this holds the listener before a
     * non-focusable attribute clears it.
     */
    private val defaultKeyListener = findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).keyListener

    /**
     * Looked up on each access rather than cached.
     */
    private val autoCompleteTextView: AutoCompleteTextView
        get() = findViewById(R.id.autoCompleteTextView)

    /**
     * The getter trims, so a stored " abc " reads back as "abc"; the setter passes false so
     * setting text does not filter suggestions.
     */
    var text: String
        get() = autoCompleteTextView.text.toString().trim()
        set(value) {
            autoCompleteTextView.setText(value, false)
        }

    var hint: CharSequence?
        get() = findViewById<TextInputLayout>(R.id.inputLayout).hint
        set(value) {
            findViewById<TextInputLayout>(R.id.inputLayout).hint = value
        }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputFieldView, 0, 0)

            /** Input field attributes **/
            val mainText = typedArray.getResourceId(2, 0)
            // Index 1 is focusability (default true), index 0 is the input type (default the
            // field's current one), and index 2 is the hint resource.
            val focusable = typedArray.getBoolean(1, true)
            val inputType = typedArray.getInt(0, autoCompleteTextView.inputType)

            /** TypedArray processing **/
            if (mainText != 0) findViewById<TextInputLayout>(R.id.inputLayout).hint = resources.getText(mainText)

            // Only a false attribute changes anything here, making the field read-only by dropping
            // its key listener and movement method.
            if (!focusable) autoCompleteTextView.apply {
                isFocusableInTouchMode = focusable
                isClickable = focusable
                movementMethod = null
                keyListener = null
            }

            // Without the attribute, the layout's input type is kept.
            autoCompleteTextView.inputType = inputType

            typedArray.recycle()
        }
    }

    /**
     * Clears keyListener and movementMethod when false, and restores them when true so the field
     * becomes editable again.
     */
    fun setupFocus(isFocusable: Boolean) {
        autoCompleteTextView.apply {
            isFocusableInTouchMode = isFocusable
            isClickable = isFocusable
            movementMethod = if (isFocusable) ArrowKeyMovementMethod.getInstance() else null
            keyListener = if (isFocusable) defaultKeyListener else null
        }
    }

    fun requestInputFocus() = autoCompleteTextView.requestFocus()

    fun clearInputFocus() {
        autoCompleteTextView.clearFocus()
    }

    fun setOnEditorActionListener(callback: () -> Boolean) {
        // The view, action id and event are ignored; the callback's return value tells the
        // framework whether the action was consumed.
        autoCompleteTextView.setOnEditorActionListener { _, _, _ -> callback() }
    }

    fun afterTextChanged(callback: (String) -> Unit) {
        autoCompleteTextView.afterTextChanged { callback(it) }
    }

    fun <T> setupAutoComplete(adapter: ArrayAdapter<T>, itemSelectionCallback: (T) -> (Unit)) {
        autoCompleteTextView.apply {
            // A threshold of 1 shows suggestions after a single typed character.
            threshold = 1
            setAdapter(adapter)
            // If the adapter has no item at the clicked position, the callback is not called.
            setOnItemClickListener { _, _, position, _ ->
                adapter.getItem(position)?.let { itemSelectionCallback(it) }
            }
        }
    }
}
