package co.belvirex.app.models.settings.integrations.loyalty

/**
 * The Swell loyalty programme.
 */
class LoyaltySwellIntegration : BaseLoyaltyIntegration()
