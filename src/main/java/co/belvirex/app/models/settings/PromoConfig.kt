package co.belvirex.app.models.settings

/**
 * The store's promotion configuration ("config" of the settings); no field of it is read yet.
 */
class PromoConfig
