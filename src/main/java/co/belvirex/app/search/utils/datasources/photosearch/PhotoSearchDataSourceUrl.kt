package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * Base URL for the Syte offers calls; each offers link is requested as a full URL on top of it.
 */
fun PhotoSearchDataSourceUrl(): String = IntegrationsValues.SYTE.url
