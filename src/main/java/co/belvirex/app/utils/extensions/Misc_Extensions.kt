/*
 * Listener helpers for scrolling, transitions, text input and spans. They also put extras into an
 * Intent only when the value can be serialized, and build request bodies and icons from model
 * objects. Each listener helper adds a new listener on every call and never removes it, so calling
 * one twice makes its callback run twice.
 */
package co.belvirex.app.utils.extensions

import android.content.Intent
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import co.belvirex.app.main.utils.extensions.imageStringToRes
import co.belvirex.app.models.app.App
import co.belvirex.app.models.checkout.CheckoutAddress
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Direction of a NestedScrollView scroll, as reported by onScrolled.
 */
enum class NestedScrollDirection { TOP, BOTTOM }

/**
 * Each call adds one more scroll listener; earlier ones stay registered.
 */
fun RecyclerView.onScrolled(callback: (RecyclerView, dx: Int, dy: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = callback(recyclerView, dx, dy)
    })
}

/**
 * Reports the scroll direction and whether the bottom of the content has been reached.
 */
fun NestedScrollView.onScrolled(callback: (NestedScrollDirection, hasEnded: Boolean) -> Unit) {
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, oldScrollY ->
        val direction = if (scrollY > oldScrollY) NestedScrollDirection.BOTTOM else NestedScrollDirection.TOP
        // The last child is taken as the scrolled content.
        val child = view.getChildAt(view.childCount - 1)
        // With content 2000 px high in an 800 px view, the end counts as reached from scrollY
        // 1200; with no child it never does.
        val hasEnded = child != null && scrollY >= child.measuredHeight - view.measuredHeight
        callback(direction, hasEnded)
    })
}

/**
 * On each scroll reports the position just past the last visible item, the item count and the first visible position.
 */
fun RecyclerView.onScrollPositionChanged(lm: LinearLayoutManager, cb: (currentItemPosition: Int, itemsCount: Int?, firstVisibleItem: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // When the last visible index is 9 this reports 10; an empty list gives -1 + 1 = 0 and
            // a first position of -1, and itemsCount is null without an adapter.
            cb(lm.findLastVisibleItemPosition() + 1, recyclerView.adapter?.itemCount, lm.findFirstVisibleItemPosition())
        }
    })
}

fun RecyclerView.removeItemAnimator() {
    // Without an item animator, changes are applied without animation.
    itemAnimator = null
}

/** Runs [onEnd] and asks [root] for a new layout when the transition ends. */
fun Transition.updateLayoutOnTransitionEnd(root: ViewGroup, onEnd: () -> Unit) {
    addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            // Removing the listener first makes it run for only one transition end.
            transition.removeListener(this)
            // The layout request is made before onEnd runs.
            root.requestLayout()
            onEnd()
        }

        // The other transition events are ignored.
        override fun onTransitionStart(transition: Transition) = Unit
        override fun onTransitionCancel(transition: Transition) = Unit
        override fun onTransitionPause(transition: Transition) = Unit
        override fun onTransitionResume(transition: Transition) = Unit
    })
}

fun TextView.afterTextChanged(callback: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        // A null Editable reaches the callback as an empty string; setText from code fires this as
        // well.
        override fun afterTextChanged(s: Editable?) = callback(s?.toString().orEmpty())
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}

fun SpannableStringBuilder.setFullLengthSpans(vararg spans: Any): SpannableStringBuilder = apply {
    // Each span covers the current text only: with SPAN_EXCLUSIVE_EXCLUSIVE, text appended later
    // falls outside it.
    spans.forEach { setSpan(it, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}

fun SpannableStringBuilder.joinTo(separator: String, other: CharSequence): SpannableStringBuilder = apply {
    // When other is Spanned, its spans come along with it.
    append(separator)
    append(other)
}

fun (() -> Unit).toClickableSpan(): ClickableSpan {
    // Inside the object expression, this would mean the span, so the lambda is captured here
    // first.
    val action = this
    return object : ClickableSpan() {
        override fun onClick(widget: View) = action()
    }
}

/**
 * Puts [value] as a Serializable extra when it can be serialized; otherwise runs [fallback].
 */
fun Intent.safePutExtra(key: String, value: Any?, fallback: (() -> Unit)?) {
    // Anything that does not implement Serializable becomes null here.
    val serializable = value as? Serializable
    // A null value is put as a null extra. A Serializable whose object graph fails to serialize
    // goes to the fallback instead.
    if (value == null || (serializable != null && canSerialize(serializable))) {
        putExtra(key, serializable)
    } else {
        // When the fallback is null, nothing is put.
        fallback?.invoke()
    }
}

/**
 * Tries a real serialization into memory, so the cost grows with the size of the object graph.
 */
private fun canSerialize(value: Serializable): Boolean = try {
    // use closes the stream whether writeObject succeeds or throws.
    ObjectOutputStream(ByteArrayOutputStream()).use { it.writeObject(value) }
    true
} catch (e: Exception) {
    // Any failure, such as a field that is not serializable, counts as unable to serialize.
    false
}

/** The address as the Recharge "shipping_address" body. */
fun CheckoutAddress.asHashMap(): HashMap<String, Any?> = hashMapOf(
    "first_name" to firstName,
    "last_name" to lastName,
    "address1" to street,
    "address2" to unit,
    "city" to city,
    "province" to state,
    "country" to countryName,
    "country_code" to countryCode,
    "zip" to zipcode,
    "phone" to phone,
    "email" to email
)

/** The drawable of the theme's cart icon key, null when unknown. */
fun App.getCartIcon(): Int? = imageStringToRes(settings?.themeOptions?.cartIcon)
