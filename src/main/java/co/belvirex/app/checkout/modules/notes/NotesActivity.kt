/*
 * Shows a modal screen for editing the checkout note. onCreate inflates the layout, styles the
 * button, focuses the text field, subscribes to the view model's title, note, error and success
 * streams, and attaches the button click before calling init to load the title and any saved note.
 * The button sends the field's text to updateNotes. Success sets RESULT_OK and closes the screen,
 * while failure shows an error dialog from the posted string resource.
 */
package co.belvirex.app.checkout.modules.notes

import android.app.Activity
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.checkout.R
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showErrorDialog
import kotlinx.android.synthetic.main.activity_notes.*

class NotesActivity : BaseModalActivity() {

    // Created on first access, which is setupObservers during onCreate. The provider returns the
    // view model kept for this activity.
    private val viewModel: NotesViewModel by lazy {
        ViewModelProvider(this).get(NotesViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes)
        setupView()
        setupObservers()
        setupClicks()
        viewModel.init()
    }

    private fun setupView() {
        addNotesButton.setDefaultRippleTint()
        notesEditText.requestFocus()
    }

    private fun setupObservers() {
        viewModel.run {
            setupObserver(titleLiveData to ::titleObserver)
            setupObserver(notesLiveData to ::notesObserver)
            setupObserver(errorLiveData to ::errorObserver)

            setupSingleEventObserver(successLiveEvent.to(::successObserver))
        }
    }

    private fun titleObserver(title: String) {
        setupModalToolbar(toolbar, title)
    }

    private fun notesObserver(notes: String?) {
        // A null or blank note leaves the field untouched, so text the user has already typed is
        // not overwritten.
        notes
            ?.takeIf { it.isNotBlank() }
            ?.let { notesEditText.setText(it) }
    }

    private fun errorObserver(@StringRes messageResource: Int) {
        showErrorDialog(messageResource)
    }

    private fun successObserver() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun setupClicks() {
        addNotesButton.setSafeOnClickListener {
            viewModel.updateNotes(notesEditText.text.toString())
        }
    }
}
