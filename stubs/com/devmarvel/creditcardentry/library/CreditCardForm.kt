// Stand-in for com.devmarvel:creditcardentry (not served): card number, expiry (MM/YY) and
// security code fields. The card is valid when the number passes the Luhn check with a length
// its brand allows, the expiry is a real month not in the past, and the CVV has the brand's
// length.
package com.devmarvel.creditcardentry.library

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import java.util.Calendar

class CreditCardForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val numberField = field("Card number", 23)
    private val expiryField = field("MM/YY", 5)
    private val securityCodeField = field("CVV", 4)

    init {
        appContext = context.applicationContext
        orientation = HORIZONTAL
        addView(numberField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f))
        addView(expiryField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.2f))
        addView(securityCodeField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    private fun field(hint: String, maxLength: Int) = EditText(context).apply {
        this.hint = hint
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL
        if (hint == "MM/YY") inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
        isSingleLine = true
    }

    val creditCard: CreditCard
        get() {
            val number = numberField.text.toString().filter { it.isDigit() }
            val (month, year) = parseExpiry(expiryField.text.toString())
            return CreditCard(number, month, year, securityCodeField.text.toString().trim(), CardType.fromNumber(number))
        }

    val isCreditCardValid: Boolean
        get() {
            val card = creditCard
            val number = card.cardNumber.orEmpty()
            return card.cardType != CardType.INVALID &&
                    number.length in card.cardType.numberLengths &&
                    passesLuhn(number) &&
                    isExpiryValid(card.expMonth, card.expYear) &&
                    card.securityCode.length == card.cardType.securityCodeLength &&
                    card.securityCode.all { it.isDigit() }
        }

    fun focusCreditCard() {
        numberField.requestFocus()
    }

    fun setCardNumber(cardNumber: String?, focusNextField: Boolean) {
        numberField.setText(cardNumber?.filter { it.isDigit() }?.chunked(4)?.joinToString(" ").orEmpty())
        if (focusNextField) expiryField.requestFocus()
    }

    /** Takes "MM/YY", "MM/YYYY" or "MMYY". */
    fun setExpDate(expDate: String?, focusNextField: Boolean) {
        val (month, year) = parseExpiry(expDate.orEmpty())
        expiryField.setText(if (month == 0) "" else "%02d/%02d".format(month, year % 100))
        if (focusNextField) securityCodeField.requestFocus()
    }

    fun setSecurityCode(securityCode: String?, focusNextField: Boolean) {
        securityCodeField.setText(securityCode.orEmpty())
        if (focusNextField) securityCodeField.clearFocus()
    }

    private fun parseExpiry(text: String): Pair<Int, Int> {
        val digits = text.filter { it.isDigit() }
        if (digits.length < 4) return 0 to 0
        val month = digits.substring(0, 2).toInt()
        val yearDigits = digits.substring(2)
        val year = if (yearDigits.length == 2) 2000 + yearDigits.toInt() else yearDigits.take(4).toInt()
        return month to year
    }

    private fun isExpiryValid(month: Int, year: Int): Boolean {
        if (month !in 1..12) return false
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH) + 1
        return year > currentYear || (year == currentYear && month >= currentMonth)
    }

    private fun passesLuhn(number: String): Boolean {
        if (number.isEmpty()) return false
        var sum = 0
        number.reversed().forEachIndexed { index, c ->
            var digit = c - '0'
            if (index % 2 == 1) {
                digit *= 2
                if (digit > 9) digit -= 9
            }
            sum += digit
        }
        return sum % 10 == 0
    }

    companion object {
        internal var appContext: Context? = null
    }
}
