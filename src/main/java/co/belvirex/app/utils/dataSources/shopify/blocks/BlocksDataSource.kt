/*
 * Each section (a MultiBlock) gets one query for the shop plus every distinct collection its
 * blocks name, and every block is filled from that single reply. Per section name, a token object
 * and the running call are tracked under this object's lock. A newer request or a stop cancels the
 * older one, and only a result whose token is still current is stored and called back.
 */
package co.belvirex.app.utils.dataSources.shopify.blocks

import co.belvirex.app.models.settings.MultiBlock
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForCollection
import co.belvirex.app.utils.extensions.fragmentForShop
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Fetches from the Storefront, in one query, the shop and the collections named by the blocks of a
 * section, fills each block's collectionsObjects and keeps the blocks in
 * BelvirexConfiguration.processedMultiBlocks under the section's name.
 */
object BlocksDataSource : BlocksDataSourceInterface {

    /** Products fetched with each collection when no block asks for a count. */
    private const val DEFAULT_PRODUCT_LIMIT = 10

    /** The request of each section being fetched, by section name. */
    private val pendingRequests = HashMap<String, Any>()
    /**
     * The running call of each section, kept so that a replacing request or a stop can cancel it.
     */
    private val pendingCalls = HashMap<String, QueryGraphCall>()

    override fun processFirstMultiBlock(callback: () -> Unit) {
        // Calls back at once when there are no sections, so a waiting caller still proceeds.
        val multiBlock = BelvirexConfiguration.multiBlocks.firstOrNull()
        if (multiBlock == null) {
            callback()
        } else {
            process(multiBlock, callback)
        }
    }

    override fun processMultiBlock(name: String, callback: () -> Unit) {
        val multiBlock = BelvirexConfiguration.multiBlocks.firstOrNull { it.name == name }
        if (multiBlock == null) {
            callback()
        } else {
            process(multiBlock, callback)
        }
    }

    @Synchronized
    override fun stopProcessingMultiBlock(name: String) {
        pendingRequests.remove(name)
        pendingCalls.remove(name)?.cancel()
    }

    @Synchronized
    private fun process(multiBlock: MultiBlock, callback: () -> Unit) {
        val blocks = multiBlock.blocks
        val collectionIds = blocks.flatMap { collectionIdsOf(it) }.distinct()
        // With no collections and a shop already loaded there is nothing to fetch; if the shop is
        // unknown, the query runs anyway to load it, with an empty nodes list.
        if (collectionIds.isEmpty() && BelvirexConfiguration.shop != null) {
            BelvirexConfiguration.processedMultiBlocks[multiBlock.name] = blocks
            callback()
            return
        }
        // One query serves every block, so it asks for the largest count any of them shows.
        val productLimit = blocks.filter { collectionIdsOf(it).isNotEmpty() }
            .maxOfOrNull { it.itemCount ?: DEFAULT_PRODUCT_LIMIT } ?: DEFAULT_PRODUCT_LIMIT

        // productLimit applies to every collection, e.g. blocks with item counts 4, none and 12
        // get 12 products each.
        val query = Storefront.query { root ->
            root.shop { it.fragmentForShop() }
                .nodes(collectionIds.map { ID(it) }) { node ->
                    node.onCollection { it.fragmentForCollection(productLimit) }
                }
        }
        // A newer request for the same section replaces the one still running.
        stopProcessingMultiBlock(multiBlock.name)
        // A fresh identity token; finish compares it with ===, so only this exact request can
        // complete the section.
        val request = Any()
        pendingRequests[multiBlock.name] = request
        val call = ShopifyHelper.observableCall(query, { queryRoot ->
            finish(multiBlock, request, callback) {
                BelvirexConfiguration.shop = queryRoot.shop
                val collections = queryRoot.nodes.orEmpty().filterIsInstance<Storefront.Collection>()
                    .associateBy { it.id.toString() }
                blocks.forEach { block ->
                    block.collectionsObjects = collectionIdsOf(block).mapNotNull { collections[it] }
                }
            }
        }, { _ ->
            // The blocks are kept without their collections, so the section still shows the rest.
            finish(multiBlock, request, callback) {}
        })
        // If the reply arrived on this thread during observableCall, finish has already removed
        // the token, and this check keeps the finished call from being stored.
        if (pendingRequests[multiBlock.name] === request) pendingCalls[multiBlock.name] = call
    }

    /** Stores the section and calls back, unless its request was stopped or replaced meanwhile. */
    private fun finish(multiBlock: MultiBlock, request: Any, callback: () -> Unit, fill: () -> Unit) {
        synchronized(this) {
            // A stale token means a stop or a newer request took over; its result is dropped and
            // this callback never runs.
            if (pendingRequests[multiBlock.name] !== request) return
            pendingRequests.remove(multiBlock.name)
            pendingCalls.remove(multiBlock.name)
            // fill runs under the lock so the section's blocks are not stored half-filled.
            fill()
            BelvirexConfiguration.processedMultiBlocks[multiBlock.name] = multiBlock.blocks
        }
        // Called outside the lock so the caller's work does not hold it.
        callback()
    }

    /** Storefront ids of the collections a block shows, at most its max-collections. */
    private fun collectionIdsOf(block: SettingsBlock): List<String> {
        val ids = block.collections.orEmpty().map { RawIdHelper.toCollectionId(it.toString()) }
        // E.g. five collections with maxCollections 3 keep the first three; a null maxCollections
        // keeps them all.
        return block.maxCollections?.let { ids.take(it) } ?: ids
    }
}
