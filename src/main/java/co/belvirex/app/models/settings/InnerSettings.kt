package co.belvirex.app.models.settings

/**
 * Free-form store settings ("settings" of the settings); no field of it is read yet.
 */
class InnerSettings
