package co.belvirex.app.utils.dataSources.shopify.blocks

/**
 * Prepares the blocks of the dashboard sections: fetches the collections (with their first
 * products) that the blocks show.
 */
interface BlocksDataSourceInterface {

    /** Prepares the first section; the callback runs when it is ready or could not be fetched. */
    fun processFirstMultiBlock(callback: () -> Unit)

    /** Prepares the section with this name; the callback runs when it is ready or could not be fetched. */
    fun processMultiBlock(name: String, callback: () -> Unit)

    /** Drops the request and the callback of the section with this name, if any is pending. */
    fun stopProcessingMultiBlock(name: String)
}
