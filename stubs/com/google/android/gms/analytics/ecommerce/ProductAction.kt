// Stand-in for com.google.android.gms.analytics.ecommerce.ProductAction (play-services-analytics):
// the action ("add", "checkout", "purchase", ...) of an ecommerce hit.
package com.google.android.gms.analytics.ecommerce

class ProductAction(action: String) {
    private val fields = linkedMapOf("&pa" to action)

    fun setCheckoutStep(step: Int): ProductAction = apply { fields["&cos"] = step.toString() }

    fun setTransactionId(transactionId: String): ProductAction = apply { fields["&ti"] = transactionId }

    fun setTransactionRevenue(revenue: Double): ProductAction = apply { fields["&tr"] = revenue.toString() }

    fun build(): Map<String, String> = LinkedHashMap(fields)
}
