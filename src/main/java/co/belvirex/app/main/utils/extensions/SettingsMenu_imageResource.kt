/*
 * Maps the icon names carried by settings menu items to drawable resource ids and exposes the
 * result as a property on SettingsMenu. The lookup is one exact-match string switch, and the
 * property passes the item's image through it. Adding an icon means adding one branch whose
 * drawable exists in the R class that branch names.
 */
package co.belvirex.app.main.utils.extensions

import co.belvirex.app.R
import co.belvirex.app.main.R.drawable as Drawable
import co.belvirex.app.models.settings.SettingsMenu

/**
 * Returns a drawable id for a known name and null for a null or unrecognised one, so callers
 * decide what to show when there is no icon. Matching is exact and case-sensitive:
 * "Menu-icon-cart" returns null, and "menu-icon-term receipt" matches only with its inner space.
 * Several names share one drawable. For example, "ordericon" and "menu-icon-package" share a
 * branch, and "browseicon", "menu-icon-grid" and "menu-icon-browse" all give menu_icon_browse.
 * Because the when stops at the first matching branch, a name added twice would only reach the
 * earlier one.
 */
fun imageStringToRes(image: String?): Int? {
    // Branches draw from two R classes. Most use the Drawable alias for
    // co.belvirex.app.main.R.drawable, while the cart, bag, orders, tag, hanger and a few other
    // icons use co.belvirex.app.R.drawable. A drawable moved between those resource sets therefore
    // needs its prefix changed here. MenuEntry.installEntry relies on the "ic_get_app" branch,
    // because it sets its image to that name; renaming either side leaves the install entry
    // without an icon.
    return when (image) {
        "menu-icon-up-close" -> Drawable.menu_icon_up_close
        "menu-icon-bohemian-hallway" -> Drawable.menu_icon_bohemian_hallway
        "menu-icon-up-email" -> Drawable.menu_icon_up_email
        "menu-icon-hamburguer" -> Drawable.menu_icon_hamburger
        "menu-icon-fnheart" -> Drawable.ic_menu_fnheart
        "supporticon" -> Drawable.menu_icon_support
        "menu-icon-princesspolly-wishlist" -> Drawable.menu_icon_princesspolly_wishlist
        "menu-icon-chubbies-account" -> Drawable.menu_icon_chubbies_account
        "menu-icon-princesspolly-shopnow" -> Drawable.menu_icon_princesspolly_shopnow
        "menu-icon-handcart" -> R.drawable.menu_icon_handcart
        "menu-icon-up-location" -> Drawable.menu_icon_up_location
        "menu-icon-bohemian-rainbow" -> Drawable.menu_icon_bohemian_rainbow
        "menu-icon-up-back" -> Drawable.menu_icon_up_back
        "menu-icon-up-menu" -> Drawable.menu_icon_up_menu
        "menu-icon-up-plus" -> Drawable.menu_icon_up_plus
        "abouticon" -> Drawable.menu_icon_about
        "menu-icon-lashbox-cart" -> Drawable.menu_icon_lashbox_shop
        "menu-icon-princesspolly-contactus" -> Drawable.menu_icon_princesspolly_contactus
        "menu-icon-glasses" -> Drawable.menu_icon_glasses
        "menu-icon-princesspolly-feedback" -> Drawable.menu_icon_princesspolly_feedback
        "menu-icon-chubbies-collection" -> Drawable.menu_icon_chubbies_collection
        "menu-icon-delivery" -> Drawable.menu_icon_delivery
        "menu-icon-locator" -> Drawable.menu_icon_locator
        "menu-icon-instagram" -> Drawable.menu_icon_instagram
        "menu-icon-fnfeatured" -> Drawable.ic_menu_fnfeatured
        "blogicon" -> Drawable.menu_icon_blog
        "menu-icon-princesspolly-account" -> Drawable.menu_icon_princesspolly_account
        "menu-icon-chubbies-featured" -> Drawable.menu_icon_chubbies_featured
        "menu-icon-up-returns" -> Drawable.menu_icon_up_returns
        "menu-chubbies-contact" -> Drawable.menu_icon_chubbies_support
        "menu-icon-bohemian-heart" -> Drawable.menu_icon_bohemian_heart
        "menu-icon-bohemian-tiger" -> Drawable.menu_icon_bohemian_tiger
        "ordericon", "menu-icon-package" -> R.drawable.menu_icon_orders
        "instagramicon" -> Drawable.menu_icon_instagram
        "shopicon" -> R.drawable.menu_icon_tag
        "menu-icon-contact" -> Drawable.menu_icon_contact
        "menu-icon-lightning" -> Drawable.menu_icon_lightning
        "menu-icon-term receipt" -> R.drawable.menu_icon_term_receipt
        "browseicon" -> Drawable.menu_icon_browse
        "menu-icon-chubbies-cart" -> R.drawable.menu_icon_chubbies_cart
        "menu-icon-chubbies-chat" -> Drawable.menu_icon_chubbies_chat
        "locationicon" -> Drawable.menu_icon_locator
        "menu-icon-princesspolly-giftcard" -> Drawable.menu_icon_princesspolly_giftcard
        "carticon" -> R.drawable.menu_icon_bag
        "infoicon" -> Drawable.infoicon
        "menu-icon-up-shipping" -> Drawable.menu_icon_up_shipping
        "menu-icon-bohemian-leaf" -> Drawable.menu_icon_bohemian_leaf
        "menu-icon-bohemian-moon" -> Drawable.menu_icon_bohemian_moon
        "ic_get_app" -> Drawable.ic_get_app
        "menu-icon-princesspolly-bag" -> R.drawable.menu_icon_princesspolly_bag
        "menu-icon-bookmark" -> Drawable.menu_icon_bookmark
        "menu-icon-fngiftcard" -> Drawable.ic_menu_fngiftcard
        "globeicon" -> Drawable.menu_icon_globe
        "menu-icon-up-search" -> Drawable.menu_icon_up_search
        "menu-icon-bag" -> R.drawable.menu_icon_bag
        "menu-icon-tag" -> R.drawable.menu_icon_tag
        "menu-icon-lookbook" -> Drawable.menu_icon_lookbook
        "lookbookicon" -> Drawable.menu_icon_photos
        "menu-icon-about" -> Drawable.menu_icon_about
        "menu-icon-cards" -> Drawable.menu_icon_cards
        "menu-icon-check" -> Drawable.menu_icon_check
        "menu-icon-fngem" -> Drawable.ic_menu_fngem
        "menu-icon-globe" -> Drawable.menu_icon_globe
        "menu-icon-heart" -> Drawable.menu_icon_heart
        "menu-icon-paper" -> Drawable.menu_icon_paper
        "menu-icon-dresser" -> Drawable.menu_icon_dresser
        "menu-icon-shirt" -> Drawable.menu_icon_shirt
        "menu-icon-shoes" -> Drawable.menu_icon_shoes
        "menu-icon-watch" -> Drawable.menu_icon_watch
        "menu-icon-write" -> Drawable.menu_icon_write
        "accounticon" -> Drawable.menu_icon_account
        "menu-icon-princesspolly-help" -> Drawable.menu_icon_princesspolly_help
        "menu-icon-princesspolly-home" -> Drawable.menu_icon_princesspolly_home
        "menu-icon-beer" -> Drawable.menu_icon_beer
        "menu-icon-blog" -> Drawable.menu_icon_blog
        "menu-icon-cart" -> R.drawable.menu_icon_cart
        "menu-icon-fork" -> Drawable.menu_icon_fork
        "menu-icon-grid" -> Drawable.menu_icon_browse
        "menu-icon-info" -> Drawable.menu_icon_info
        "menu-icon-mail" -> Drawable.menu_icon_mail
        "menu-icon-more" -> Drawable.menu_icon_more
        "menu-icon-page" -> Drawable.menu_icon_page
        "menu-icon-sale" -> Drawable.menu_icon_sale
        "menu-icon-star" -> Drawable.menu_icon_star
        "menu-icon-fnaccount" -> Drawable.ic_menu_fnaccount
        "menu-icon-chubbies-orders" -> Drawable.menu_icon_chubbies_orders
        "menu-icon-speaker" -> Drawable.menu_icon_speaker
        "menu-icon-support" -> Drawable.menu_icon_support
        "menu-icon-up-notification" -> Drawable.menu_icon_up_notifications
        "menu-icon-alerts" -> Drawable.menu_icon_alerts
        "menu-icon-banana" -> Drawable.menu_icon_banana
        "menu-icon-up-account" -> Drawable.menu_icon_up_account
        "menu-icon-browse" -> Drawable.menu_icon_browse
        "menu-icon-carton" -> Drawable.menu_icon_carton
        "menu-icon-cheese" -> Drawable.menu_icon_cheese
        "menu-icon-up-delivery" -> Drawable.menu_icon_up_delivery
        "menu-icon-donuts" -> Drawable.menu_icon_donuts
        "menu-icon-bohemian-pyramid" -> Drawable.menu_icon_bohemian_pyramid
        "menu-icon-fncart" -> R.drawable.ic_menu_fncart
        "menu-icon-fnhelp" -> Drawable.ic_menu_fnhelp
        "menu-icon-fnmenu" -> Drawable.ic_menu_fnmenu
        "menu-icon-fnstar" -> Drawable.ic_menu_fnstar
        "menu-icon-hanger" -> R.drawable.menu_icon_hanger
        "menu-icon-fnbrowse" -> Drawable.ic_menu_fnbrowse
        "menu-icon-chubbies-locations" -> Drawable.menu_icon_chubbies_locations
        "menu-icon-bohemian-eye" -> Drawable.menu_icon_bohemian_eye
        "menu-icon-bohemian-sun" -> Drawable.menu_icon_bohemian_sun
        "menu-icon-orders" -> R.drawable.menu_icon_orders
        "menu-icon-photos" -> Drawable.menu_icon_photos
        "heart-icon" -> Drawable.heart_icon
        "alertsicon" -> Drawable.menu_icon_alerts
        "menu-icon-account" -> Drawable.menu_icon_account
        "menu-icon-scroll" -> Drawable.menu_icon_scroll
        "menu-icon-search" -> Drawable.menu_icon_search
        "menu-icon-shorts" -> Drawable.menu_icon_shorts
        "menu-icon-up-forward" -> Drawable.menu_icon_up_forward
        "menu-icon-tshirt" -> Drawable.menu_icon_tshirt
        "menu-icon-up-bag" -> R.drawable.menu_icon_up_bag
        "termsicon" -> Drawable.menu_icon_scroll
        "menu-icon-fnorders" -> Drawable.ic_menu_fnorders
        else -> null
    }
}

/**
 * Computed on every read, with no cached value. For example, installEntry's item has image
 * "ic_get_app", so its imageResource is Drawable.ic_get_app. An item whose image is null or not
 * listed yields null.
 */
val SettingsMenu.imageResource: Int?
    get() = imageStringToRes(this.image)
