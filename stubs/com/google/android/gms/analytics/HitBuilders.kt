// Stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics; 8.4.0 clashes
// with the 17.x Play parts at run time): builds the Measurement Protocol parameters of an event hit.
package com.google.android.gms.analytics

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.analytics.ecommerce.Promotion

object HitBuilders {

    class EventBuilder {
        private val params = LinkedHashMap<String, String>()
        private val products = mutableListOf<Product>()
        private val promotions = mutableListOf<Promotion>()
        private var productAction: ProductAction? = null

        init {
            params["&t"] = "event"
        }

        fun setCategory(category: String?): EventBuilder = apply { put("&ec", category) }

        fun setAction(action: String?): EventBuilder = apply { put("&ea", action) }

        fun setLabel(label: String?): EventBuilder = apply { put("&el", label) }

        fun setValue(value: Long): EventBuilder = apply { put("&ev", value.toString()) }

        fun setProductAction(action: ProductAction): EventBuilder = apply { productAction = action }

        fun addProduct(product: Product): EventBuilder = apply { products.add(product) }

        fun addPromotion(promotion: Promotion): EventBuilder = apply { promotions.add(promotion) }

        /**
         * Products and promotions are numbered from 1 in the order they were added.
         */
        fun build(): Map<String, String> {
            val hit = LinkedHashMap(params)
            productAction?.let { hit.putAll(it.build()) }
            products.forEachIndexed { index, product -> hit.putAll(product.build("&pr${index + 1}")) }
            promotions.forEachIndexed { index, promotion -> hit.putAll(promotion.build("&promo${index + 1}")) }
            return hit
        }

        private fun put(key: String, value: String?) {
            if (value == null) params.remove(key) else params[key] = value
        }
    }
}
