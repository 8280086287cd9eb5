/*
 * Declares the store-specific queries that ShopifyStoreRepository implements: which string
 * resources to use for cart wording, configurable message text, the account URL, and boolean
 * checks that switch features per store.
 */
package co.belvirex.app.utils.repositories.shopifystore

interface ShopifyStoreRepositoryInterface {

    /**
     * Returns a string resource id rather than text, so callers resolve it themselves.
     */
    fun getMyCartRes(): Int

    fun getAddToCartRes(): Int

    fun getAddCheckoutNotesMessage(): String

    fun getFoursixtyHeaderMessage(): String

    fun getAccountURL(): String

    /**
     * Takes any number of store handles to compare against the configured one.
     */
    fun checkStore(vararg names: String): Boolean

    fun isStoreWithImageOnColorOption(): Boolean

    fun showFraudPrevention(): Boolean

    fun isSisterProductsEnabled(): Boolean

    fun isDoseOfColors(): Boolean

    fun isUrbanPlanet(): Boolean

    fun isUrbanPlanetEnglishStore(): Boolean

    fun isUrbanPlanetFrenchStore(): Boolean

    fun isFIGS(): Boolean

    fun isKappa(): Boolean

    fun isDressBarn(): Boolean

    fun isYourSuper(): Boolean

    fun isFashionNova(): Boolean

    fun isFashionNovaDev(): Boolean

    fun isJluxlabel(): Boolean

    fun isSerenede(): Boolean

    fun isKirill(): Boolean

    fun isJournelle(): Boolean

    fun isUberChic(): Boolean
}
