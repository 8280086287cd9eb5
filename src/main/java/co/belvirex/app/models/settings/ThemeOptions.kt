/*
 * Holds the theme and feature settings that Gson maps from the JSON keys given in each
 * SerializedName onto these properties. Any key missing from the JSON leaves the Kotlin
 * initializer in place, so some flags default to true and others to false or null. Three members
 * are worked out from the raw strings rather than read directly: account and signInRequired come
 * from accounts, and areDiscountsEnabled comes from discounts. shippingSelection has no Expose
 * annotation, so a Gson instance built to require Expose never fills it.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.utils.enums.Account
import co.belvirex.app.utils.enums.CustomFontType
import co.belvirex.app.utils.enums.ShippingSelection

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ThemeOptions {

    @SerializedName("menuBg")
    @Expose
    var menuBg: String? = null
    @SerializedName("menuIcon")
    @Expose
    var menuIcon: String? = null
    @SerializedName("color1")
    @Expose
    var color1: String? = null
    @SerializedName("cartIcon")
    @Expose
    var cartIcon: String? = null
    @SerializedName("logoSize")
    @Expose
    var logoSize: Int? = null
    @SerializedName("phoneNumberRequired")
    @Expose
    var isPhoneNumberRequired: Boolean = false
        /**
         * Only this class can assign the value through the property, but Gson writes the backing
         * field by reflection, so deserialization still sets it.
         */
        private set
    @SerializedName("squareImages")
    @Expose
    var squareImages: Boolean = false
    @SerializedName("hasVerticalMediaInDescription")
    @Expose
    var hasVerticalMediaInDescription: Boolean = false
    @SerializedName("shippingInfoUrl")
    @Expose
    var shippingInfoUrl: String? = null
    @SerializedName("sizeGuideUrl")
    @Expose
    var sizeGuideUrl: String? = null
    @SerializedName("isVendorEnabled")
    @Expose
    var isVendorEnabled: Boolean = false
    @SerializedName("imageFill")
    @Expose
    var imageFill: String? = null
    @SerializedName("foursixtyHeaderMessage")
    @Expose
    var foursixtyHeaderMessage: String? = null
    @SerializedName("javascript")
    @Expose
    var javascript: String? = null
    @SerializedName("css")
    @Expose
    var css: String? = null
    @SerializedName("accounts")
    @Expose
    var accounts: String? = null
    @SerializedName("discounts")
    @Expose
    var discounts: String? = null
    @SerializedName("discountMessage")
    @Expose
    var discountMessage: String? = null
    @SerializedName("isCartAlertEnabled")
    @Expose
    var isCartAlertEnabled: Boolean = false
    @SerializedName("isCheckoutAlertEnabled")
    @Expose
    var isCheckoutAlertEnabled: Boolean = false
    @SerializedName("onboardingEnabled")
    @Expose
    var isOnboardingEnabled: Boolean = false
    @SerializedName("onboardingBackground")
    @Expose
    var onboardingBgImgUrl: String? = null
    @SerializedName("showVariantImagesInVariantDropdown")
    @Expose
    var showVariantImagesInVariantDropdown: Boolean = false
    @SerializedName("fullWebCheckout")
    @Expose
    var fullWebCheckout: Boolean = false
    @SerializedName("manageSubscriptionOnWeb")
    @Expose
    var manageSubscriptionOnWeb: Boolean = false
    @SerializedName("isQuickAddProductEnabled")
    @Expose
    var isQuickAddProductEnabled: Boolean = false
    @SerializedName("fontV2")
    @Expose
    var fontV2: CustomFontType? = null
    @SerializedName("checkoutNotesMessage")
    @Expose
    var checkoutNotesMessage: String? = null
    /**
     * A nullable Boolean keeps three states apart: true, false, and null when the key is absent.
     * Callers must decide what null means.
     */
    @SerializedName("isNotesFieldEnabled")
    @Expose
    var isNotesFieldEnabled: Boolean? = null
    @SerializedName("isStoreLocatorEnabled")
    @Expose
    var isStoreLocatorEnabled: Boolean? = null
    @SerializedName("applications")
    @Expose
    var applications: List<Application>? = null
        /**
         * Outside this class, the list can only be replaced by deserialization.
         */
        private set
    @SerializedName("notifyWhenAvailable")
    @Expose
    var notifyWhenAvailable: Boolean? = null
    @SerializedName("giftCardMessage")
    @Expose
    var giftCardMessage: String? = null
    @SerializedName("giftCardBackground")
    @Expose
    var giftCardBackground: String? = null
    /**
     * This defaults to true, so gift cards stay enabled unless the JSON sends false.
     */
    @SerializedName("giftCardsEnabled")
    @Expose
    var giftCardsEnabled: Boolean = true
    @SerializedName("discountBackground")
    @Expose
    var discountBackground: String? = null
    @SerializedName("favoritesBackground")
    @Expose
    var favoritesBackground: String? = null
    @SerializedName("displaySoldOutProducts")
    @Expose
    var displaySoldOutProducts: Boolean = true
    /**
     * This defaults to DEFAULT when the key is absent. It is separate from fontV2, which stays
     * null in that case.
     */
    @SerializedName("font")
    @Expose
    var font: CustomFontType = CustomFontType.DEFAULT
    @SerializedName("isPromoBannerEnabled")
    @Expose
    var isPromoBannerEnabled: Boolean? = null
    @SerializedName("color2")
    @Expose
    var color2: String? = null
    @SerializedName("color3")
    @Expose
    var color3: String? = null
    /**
     * The JSON key sharePDP comes from the annotation, so renaming this property does not change
     * the mapping.
     */
    @SerializedName("sharePDP")
    @Expose
    var shareProductDetail: Boolean = true
    @SerializedName("autoSelectVariantOnPDP")
    @Expose
    var autoSelectVariantOnPDP: Boolean = true

    /**
     * This is read-only from Kotlin code. Its value comes from the initializer or from Gson
     * writing the field.
     */
    @SerializedName("enableAccountCreation")
    @Expose
    val enableAccountCreation: Boolean = true

    /**
     * This is runtime state rather than a server setting. It starts as SHIP_TO_ME.
     */
    var shippingSelection = ShippingSelection.SHIP_TO_ME

    /**
     * @return account enum resolved from the accounts setting
     */
    val account: Account
        get() = Account.getAccount(accounts)

    /**
     * This is recomputed from accounts on every read and is true only when that string resolves to
     * REQUIRED.
     */
    val signInRequired: Boolean
        get() = account == Account.REQUIRED

    fun areDiscountsEnabled(): Boolean {
        // The comparison is case-sensitive. For example, null and "true" give true, while "TRUE"
        // and "false" give false.
        return discounts == "true" || discounts == null
    }
}
