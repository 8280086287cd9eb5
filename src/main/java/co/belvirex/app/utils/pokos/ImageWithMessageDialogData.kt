/*
 * Dialog content: a message, one button text, and an optional background image.
 */
package co.belvirex.app.utils.pokos

data class ImageWithMessageDialogData(val message: String, val positiveMessage: String, val backgroundUrl: String?, val addMargins: Boolean)
