/*
 * Extension functions on Activity that build and show AlertDialogs for errors, prompts, images,
 * option lists and number pickers. Many of them delegate to the general showAlertDialog, which
 * sets a title, message, buttons, adapter or custom view only when given, and closes the dialog
 * before running a button callback. The custom-layout dialogs inflate a layout, fill its views,
 * set it as the builder's view and add their own buttons. The list dialogs turn the clicked
 * position back into an element of the caller's list, with a fallback for a position outside it.
 * The top-level functions that take the activity as an argument forward to the extension forms.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.NumberPicker
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.AbandonedItemsAdapter
import co.belvirex.app.utils.adapters.PaymentOptionsAdapter
import co.belvirex.app.utils.adapters.ShippingOptionsAdapter
import co.belvirex.app.utils.adapters.ShippingRateOptionsAdapter
import co.belvirex.app.utils.adapters.SubscriptionOptionsAdapter
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.helpers.DimensionHelper
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import com.bumptech.glide.Glide
import java.lang.reflect.Field

/**
 * Shared starting point for most dialogs here; abandonedDialog calls the same AlertDialog.Builder
 * constructor directly.
 */
private fun Activity.getDialogBuilder(): AlertDialog.Builder {
    return AlertDialog.Builder(this)
}

/**
 * Each argument is applied only when it is non-null, so the builder keeps its own default for
 * anything left out. positiveButtonText defaults to OK, so a caller that wants a button-free
 * dialog, such as the list dialogs below, must pass null explicitly.
 */
fun Activity.showAlertDialog(
    title: String? = null,
    message: String? = null,
    @StringRes positiveButtonText: Int? = android.R.string.ok,
    @StringRes negativeButtonText: Int? = null,
    positiveCallback: (() -> Unit)? = null,
    negativeCallback: (() -> Unit)? = null,
    dismissCallback: (() -> Unit)? = null,
    cancelable: Boolean = true,
    adapter: ListAdapter? = null,
    adapterClickListener: DialogInterface.OnClickListener? = null,
    view: View? = null
) {
    getDialogBuilder().apply {
        if (title != null) this.setTitle(title)
        if (message != null) this.setMessage(message)

        // The dismiss listener fires on every close: after either button, because their handlers
        // call dismiss(), and after back or outside-touch cancellation when cancelable is true.
        if (dismissCallback != null) this.setOnDismissListener { dismissCallback() }
        // The dialog is dismissed before positiveCallback runs, so the callback can safely open
        // another dialog or leave the screen.
        if (positiveButtonText != null) this.setPositiveButton(positiveButtonText) { dialog, _ ->
            dialog.dismiss()
            positiveCallback?.invoke()
        }

        if (negativeButtonText != null) this.setNegativeButton(negativeButtonText) { dialog, _ ->
            dialog.dismiss()
            negativeCallback?.invoke()
        }

        this.setCancelable(cancelable)

        // The adapter listener receives the clicked row position; the list dialogs below map that
        // position back into their own lists.
        if (adapter != null) this.setAdapter(adapter, adapterClickListener)
        if (view != null) this.setView(view)

    }.create().show()
}

/**
 * The callback runs once when the dialog closes, whether by OK or by cancelling it.
 */
fun Activity.showErrorDialog(message: String, callback: (() -> Unit)? = null) =
    showAlertDialog(
        title = getString(R.string.error),
        message = message,
        dismissCallback = callback
    )

/**
 * Resolves the string resource, then delegates to the String overload so both forms show the same
 * dialog.
 */
fun Activity.showErrorDialog(@StringRes messageResource: Int, callback: (() -> Unit)? = null) =
    showErrorDialog(getString(messageResource), callback)

/**
 * Only the default OK button is shown, and no callback is attached.
 */
fun Activity.showSessionRequiredToTrackFavsAlertDialog(noSessionMessage: String) =
    showAlertDialog(
        title = getString(R.string.keep_track),
        message = noSessionMessage
    )

/**
 * Shows the dialog_input layout with a title, a background image from backgroundUrl and an
 * EditText whose hint is placeholder. The OK handler hides the keyboard and passes the typed text
 * to positiveAction; Cancel only hides the keyboard and closes the dialog.
 */
fun Activity.inputDialog(title: String, positiveMessage: String, backgroundUrl: String?, @DrawableRes placeholderBackground: Int?, placeholder: String?, isCentralizedText: Boolean? = null, positiveAction: (String) -> Unit) {
    getDialogBuilder().apply {
        val itemView = layoutInflater.inflate(R.layout.dialog_input, null).apply {
            findViewById<TextView>(R.id.titleTextView).text = title
            val dialogImageView = findViewById<ImageView>(R.id.dialogImageView)

            dialogImageView.setUrlWithOwner(this@inputDialog, backgroundUrl, placeholderBackground)

            // A null isCentralizedText counts as false, so the title keeps its layout alignment.
            if (isCentralizedText.orFalse()) findViewById<TextView>(R.id.titleTextView).run { textAlignment = View.TEXT_ALIGNMENT_CENTER }
        }

        val input = itemView.findViewById<EditText>(R.id.input)

        input.hint = placeholder

        setView(itemView)

        setPositiveButton(positiveMessage) { di, _ ->
            hideKeyboard()
            // The text is read before dismiss(), while the input view still belongs to a showing
            // dialog.
            positiveAction(input.text.toString())
            di.dismiss()
        }

        setNegativeButton(R.string.cancel) { di, _ ->
            hideKeyboard()
            di.dismiss()
        }
    }.run {
        create()
        show()
    }

    // Called after show(), so the dialog is already on screen when the keyboard is requested.
    showKeyboard()
}

/**
 * Shows a drawable resource in the dialog_image layout with a single OK button.
 */
fun Activity.imageDialog(@DrawableRes imageRes: Int) {
    getDialogBuilder().apply {
        val itemView = layoutInflater.inflate(R.layout.dialog_image, null).apply {
            val dialogImageView = findViewById<ImageView>(R.id.dialogImageView)

            dialogImageView.setImageResource(imageRes)
        }

        setView(itemView)

        setPositiveButton(android.R.string.ok) { di, _ ->
            di.dismiss()
        }

    }.run {
        create()
        show()
    }
}

/**
 * Fills dialog_abandoned_items through setAbandonedLayoutView. The positive button closes the
 * dialog and then runs callback; Cancel only closes it.
 */
fun Activity.abandonedDialog(data: AbandonedDialogData, callback: () -> Unit) {
    val builder = AlertDialog.Builder(this)
    val itemView = layoutInflater.inflate(R.layout.dialog_abandoned_items, null)
    setAbandonedLayoutView(data.titleRes, data.itemsUrls, itemView)
    builder.setView(itemView)
    builder.setPositiveButton(data.buttonTextRes) { di, _ ->
        di.dismiss()
        callback()
    }
    builder.setNegativeButton(android.R.string.cancel) { di, _ -> di.dismiss() }
    builder.create()
    builder.show()
}

/**
 * With addMargins, the image is inset and scaled to fit inside the padding before the URL is
 * loaded.
 */
fun Activity.imageWithMessageDialog(message: String, backgroundUrl: String?, addMargins: Boolean, positiveMessage: String, positiveAction: () -> Unit) {
    getDialogBuilder().apply {
        val itemView = layoutInflater.inflate(R.layout.dialog_image_with_message, null).apply {
            findViewById<TextView>(R.id.messageTextView).text = message
            val dialogImageView = findViewById<ImageView>(R.id.dialogImageView)
            if (addMargins) {
                // Uses the private dp-based overload below: 24dp on the left and right, 24dp at
                // the top and 32dp at the bottom.
                dialogImageView.setPadding(24f, 24f, 32f)
                dialogImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            dialogImageView.setUrlWithOwner(this@imageWithMessageDialog, backgroundUrl)
        }

        setView(itemView)

        // The handler does not call dismiss(); AlertDialog button handling closes the dialog after
        // the click anyway.
        setPositiveButton(positiveMessage) { _, _ ->
            positiveAction()
        }

        setNegativeButton(android.R.string.cancel) { di, _ ->
            di.dismiss()
        }

    }.create().show()
}

/**
 * A list-only dialog with no buttons. The clicked position indexes options, and a position outside
 * the list falls back to WEB_CHECKOUT. The adapter is built with the context argument rather than
 * the activity.
 */
fun Activity.showPaymentOptionsDialog(
    context: Context,
    dialogListener: PaymentOptionsDialogListener,
    options: List<PaymentType>
) {
    showAlertDialog(
        title = getString(R.string.pay_with),
        positiveButtonText = null,
        adapter = PaymentOptionsAdapter(context, options.toTypedArray()),
        adapterClickListener = DialogInterface.OnClickListener { di, i ->
            dialogListener.onItemClicked(options.getOrNull(i) ?: PaymentType.WEB_CHECKOUT)
            di?.dismiss()
        }
    )
}

fun Activity.showShippingRateOptionsDialog(
    options: List<ShippingRate>,
    selectedOption: ShippingRate?,
    callback: (ShippingRate) -> Unit
) {
    // The title is passed positionally as the first parameter. Unlike the other list dialogs, the
    // clicked position indexes options directly, with no fallback.
    this@showShippingRateOptionsDialog.showAlertDialog(
        getString(R.string.shipping_method),
        positiveButtonText = null,
        adapter = ShippingRateOptionsAdapter(this, options.toTypedArray(), selectedOption),
        adapterClickListener = { dialog, selected ->
            callback(options[selected])
            dialog.dismiss()
        }
    )
}

/**
 * The callback receives null when the clicked position is outside options.
 */
fun Activity.showSubscriptionOptionsDialog(
    context: Context,
    options: List<RechargeSubscriptionOption>,
    callback: (RechargeSubscriptionOption?) -> Unit
) {
    showAlertDialog(
        getString(R.string.purchase_options),
        positiveButtonText = null,
        adapter = SubscriptionOptionsAdapter(context, options),
        adapterClickListener = DialogInterface.OnClickListener { di, i ->
            callback(options.getOrNull(i))
            di.dismiss()
        }
    )
}

/**
 * No title is shown. The options are every ShippingSelection constant in declaration order, so
 * adapter rows match enum order. A position outside them falls back to SHIP_TO_ME.
 */
fun Activity.showShippingOptionsDialog(callback: (ShippingSelection) -> Unit) {
    val options = ShippingSelection.values().toList()
    showAlertDialog(
        positiveButtonText = null,
        adapter = ShippingOptionsAdapter(this, options.toTypedArray()),
        adapterClickListener = { dialog, selected ->
            callback(options.getOrNull(selected) ?: ShippingSelection.SHIP_TO_ME)
            dialog.dismiss()
        }
    )
}

/**
 * The picker becomes the dialog's custom view, with the default OK button and a Cancel button.
 * picker.value is read only when OK is pressed, so the caller gets the value showing at that
 * moment; Cancel just closes the dialog.
 */
fun Activity.showIntegerPickerDialog(@StringRes title: Int, startRange: Int, endRange: Int, selectedItem: Int, clickListener: (Int) -> Unit, displayedValues: Array<String>? = null) {
    val picker = NumberPicker(this)
    picker.minValue = startRange
    picker.maxValue = endRange
    picker.value = selectedItem

    // Recolor the picker's selection divider through its private field
    try {
        val field: Field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
        field.isAccessible = true
        field.set(picker, ColorDrawable(getCompatColor(R.color.divider_gray)))
    } catch (e: Exception) {
        // If the field lookup or the assignment fails, the exception is only printed and the
        // picker keeps its default divider.
        e.printStackTrace()
    }

    // Setting displayedValues needs an array with at least endRange - startRange + 1 entries.
    // showListPickerDialog keeps this by mapping every list element.
    if (displayedValues != null) picker.displayedValues = displayedValues

    showAlertDialog(
        title = getString(title),
        negativeButtonText = R.string.cancel,
        positiveCallback = { clickListener(picker.value) },
        view = picker
    )

}

/**
 * Lists with zero or one element show nothing and never call clickListener. For a three-element
 * list, the picker range is 0..2 with three display strings, and choosing the second row calls
 * clickListener(list[1]).
 */
fun <T> Activity.showListPickerDialog(@StringRes title: Int, list: List<T>, selectedItemIndex: Int, textForListElement: (T) -> String, clickListener: (T) -> Unit) {
    if (list.size <= 1) return

    showIntegerPickerDialog(title, startRange = 0, endRange = list.size - 1, selectedItem = selectedItemIndex, clickListener = {
        list.getOrNull(it)?.let(clickListener)
    }, displayedValues = list.map { textForListElement(it) }.toTypedArray())
}

/**
 * Converts each dp value to pixels and truncates it to Int. The same side value is used for both
 * left and right.
 */
private fun ImageView.setPadding(@Suppress("SameParameterValue") paddingLeftAndRight: Float, paddingTop: Float, paddingBottom: Float) {
    val context = context

    val paddingSideDp = DimensionHelper.convertDpToPixel(paddingLeftAndRight, context).toInt()
    val paddingTopDp = DimensionHelper.convertDpToPixel(paddingTop, context).toInt()
    val paddingBottomDp = DimensionHelper.convertDpToPixel(paddingBottom, context).toInt()

    setPadding(paddingSideDp, paddingTopDp, paddingSideDp, paddingBottomDp)
}

/**
 * Fills the abandoned-items layout: the app logo (only when the configuration and its mainLogo are
 * both non-null), the title, up to eight item images and a count of the items left out.
 */
private fun setAbandonedLayoutView(titleRes: Int, itemsUrls: List<String>, view: View) {
    val glideRequestManager = Glide.with(view)
    val context = view.context
    val configuration = BelvirexConfiguration.app

    configuration?.mainLogo?.also { logoUrl ->
        view.findViewById<ImageView>(R.id.appLogoImageView).also { imageView ->
            imageView.setUrlWithOwnerNoPlaceholder(glideRequestManager, logoUrl)
        }
    }

    view.findViewById<TextView>(R.id.titleTextView).text = context.getString(titleRes)

    // Worked cases: 10 URLs show 8 and report 2 more; 6 URLs show 4 and report 2 more; 3 URLs show
    // all 3 and report none. Exactly 8 URLs show all 8, and the count message is hidden.
    val maxItems = 8
    val moreItemsThanAllowed = itemsUrls.size >= maxItems
    val remainingItems: Int
    val itemsToShow = when {
        moreItemsThanAllowed -> {
            remainingItems = itemsUrls.size - maxItems
            maxItems
        }
        itemsUrls.size >= 4 -> {
            remainingItems = itemsUrls.size - 4
            4
        }
        else -> {
            remainingItems = 0
            itemsUrls.size
        }
    }
    val adapter = AbandonedItemsAdapter(glideRequestManager)
    // Only the first itemsToShow URLs reach the adapter.
    val itemsToShowUrls = itemsUrls.subList(0, itemsToShow)
    adapter.setUrls(itemsToShowUrls)

    view.findViewById<RecyclerView>(R.id.productsRecyclerView).also {
        it.adapter = adapter

        // The extra-items message is shown only when some URLs were left out, and remainingItems
        // selects the plural form and fills the number.
        if (itemsUrls.size > itemsToShow) {
            val remainingItemsMessage = view.findViewById<TextView>(R.id.itemsCountTextView)
            remainingItemsMessage.visible()
            remainingItemsMessage.text = context.resources.getQuantityString(R.plurals.extra_items_message, remainingItems, remainingItems)
        } else view.findViewById<TextView>(R.id.itemsCountTextView).gone()

        // A four-column grid is used only when eight items are shown, giving two rows; four or
        // fewer items sit in one horizontal row.
        it.layoutManager = if (itemsToShow > 4) GridLayoutManager(context, 4) else LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

}

/**
 * The same dialog for callers that hold the activity as an argument.
 */
@JvmName("showErrorDialogFor")
fun showErrorDialog(activity: Activity, message: String, callback: (() -> Unit)? = null) =
    activity.showErrorDialog(message, callback)

/**
 * Without the JVM name, this function and the extension form would compile to the same static
 * signature, (Activity, Int, Function0), in this file's class.
 */
@JvmName("showErrorDialogFor")
fun showErrorDialog(activity: Activity, @StringRes messageResource: Int, callback: (() -> Unit)? = null) =
    activity.showErrorDialog(messageResource, callback)

/**
 * Renamed on the JVM for the same reason: the extension form would otherwise compile to an
 * identical static signature.
 */
@JvmName("abandonedDialogFor")
fun abandonedDialog(activity: Activity, data: AbandonedDialogData, callback: () -> Unit) =
    activity.abandonedDialog(data, callback)

/**
 * inputDialog with the hint named [title] and the action named [listener].
 */
fun Activity.inputDialog(message: String, positiveMessage: String, backgroundUrl: String?, @DrawableRes placeholderBackground: Int?, title: String?, listener: (String) -> Unit) =
    inputDialog(message, positiveMessage, backgroundUrl, placeholderBackground, title, null, listener)

/**
 * A message with one OK button; the button runs [negativeButtonOnClick], cancelling the dialog
 * runs [onCancelOnClick].
 */
fun Activity.showAlertDialog(message: String?, negativeButtonOnClick: () -> Unit, onCancelOnClick: () -> Unit) {
    // Calling dismiss() in the OK handler does not fire the cancel listener, so one close never
    // runs both callbacks.
    getDialogBuilder().apply {
        if (message != null) setMessage(message)
        setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            negativeButtonOnClick()
        }
        setOnCancelListener { onCancelOnClick() }
    }.create().show()
}

/** A dialog with a primary and a secondary button. */
fun Activity.showAlertDialog(
    title: String?,
    message: String?,
    @StringRes primaryButtonRes: Int,
    @StringRes secondaryButtonRes: Int,
    primaryButtonCallback: () -> Unit,
    secondaryButtonCallback: () -> Unit,
    isCancellable: Boolean = true
) = showAlertDialog(
    title = title,
    message = message,
    positiveButtonText = primaryButtonRes,
    negativeButtonText = secondaryButtonRes,
    positiveCallback = primaryButtonCallback,
    negativeCallback = secondaryButtonCallback,
    cancelable = isCancellable
)

/** A confirmation dialog: [onPositive] runs on the positive button. */
fun Activity.showAlertDialog(title: String?, message: String?, @StringRes positiveText: Int, @StringRes negativeText: Int, onPositive: () -> Unit) =
    showAlertDialog(
        title = title,
        message = message,
        positiveButtonText = positiveText,
        negativeButtonText = negativeText,
        positiveCallback = onPositive
    )
