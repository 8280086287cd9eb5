/*
 * Labels for which tag a product shows, NONE when it has no tag.
 */
package co.belvirex.app.utils.enums

enum class ProductTagTypes { CLEARANCE_TAG, FINAL_SALE_TAG, NONE }
