// Stand-in for com.google.android.gms.analytics.ecommerce.Promotion (play-services-analytics): a
// promotion of an ecommerce hit.
package com.google.android.gms.analytics.ecommerce

class Promotion {
    private val fields = LinkedHashMap<String, String>()

    fun setId(id: String): Promotion = apply { fields["id"] = id }

    fun setName(name: String): Promotion = apply { fields["nm"] = name }

    /** The promotion's hit parameters under the given prefix, e.g. "&promo1nm". */
    fun build(prefix: String): Map<String, String> = fields.mapKeys { prefix + it.key }
}
