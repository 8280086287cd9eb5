/*
 * Gson reads Recharge's lowercase unit names through @SerializedName. Each unit carries the
 * plurals resource used to show counts of it.
 */
package co.belvirex.app.models.recharge

import androidx.annotation.PluralsRes
import co.belvirex.app.R

import com.google.gson.annotations.SerializedName

/**
 * Unit of a subscription's order interval, as Recharge names it.
 */
enum class OrderIntervalUnit(@PluralsRes val quantityStringRes: Int) {
    @SerializedName("day")
    DAY(R.plurals.recharge_days),
    @SerializedName("week")
    WEEK(R.plurals.recharge_weeks),
    @SerializedName("month")
    MONTH(R.plurals.recharge_months);

    /**
     * The name Recharge expects: "day", "week" or "month".
     */
    fun formatUnit(): String = name.lowercase()

    /**
     * toString gives the Recharge name, so templates and concatenation produce "day" rather than
     * "DAY". lowercase uses the root locale, so the result does not vary with the device language.
     */
    override fun toString(): String = formatUnit()
}
