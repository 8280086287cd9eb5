// Stand-in for com.google.android.gms.analytics.ecommerce.Product (play-services-analytics): a
// product of an ecommerce hit.
package com.google.android.gms.analytics.ecommerce

class Product {
    private val fields = LinkedHashMap<String, String>()

    fun setId(id: String): Product = apply { fields["id"] = id }

    fun setName(name: String): Product = apply { fields["nm"] = name }

    fun setPrice(price: Double): Product = apply { fields["pr"] = price.toString() }

    fun setQuantity(quantity: Int): Product = apply { fields["qt"] = quantity.toString() }

    /** The product's hit parameters under the given prefix, e.g. "&pr1id". */
    fun build(prefix: String): Map<String, String> = fields.mapKeys { prefix + it.key }
}
