package co.belvirex.app.models.settings.integrations

/**
 * The instant-search integration; it needs no fields beyond the common ones.
 */
class InstantSearchIntegration : Integration()
