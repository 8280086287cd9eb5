package co.belvirex.app.utils.enums

/** What product details asks the collection screen to do on return. */
enum class CollectionResultAction { FAVORITE_PRODUCT, GO_TO_CART }
