package co.belvirex.app.models.settings.integrations.loyalty

/**
 * The Smile.io loyalty programme.
 */
class LoyaltySmileIntegration : BaseLoyaltyIntegration()
