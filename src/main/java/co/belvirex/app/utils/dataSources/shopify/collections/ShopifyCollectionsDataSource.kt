/*
 * Looks up Storefront collections in three ways: by global id, by handle, or by a list of raw
 * numeric ids. Every query asks the collection fragment for PRODUCTS_PER_COLLECTION products. Each
 * method builds its query, hands it to ShopifyHelper.observableCall and returns the
 * QueryGraphCall, so the caller can cancel it. If ShopifyHelper cannot build its client, the call
 * throws before anything is sent.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForCollection
import co.belvirex.app.utils.helpers.RawIdHelper

import com.shopify.buy3.GraphError
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Storefront collection look-ups.
 */
object ShopifyCollectionsDataSource {

    /**
     * Every collection fragment here gets this products count, so all three look-ups load the same
     * number of products.
     */
    private const val PRODUCTS_PER_COLLECTION = 10

    fun findCollectionById(
        collectionId: String,
        success: (Storefront.Collection) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        val query = Storefront.query { root ->
            root.node(ID(collectionId)) { node ->
                node.onCollection { it.fragmentForCollection(PRODUCTS_PER_COLLECTION) }
            }
        }
        // A node that is missing or is not a collection becomes GraphError.Unknown. Failure
        // therefore covers both call errors and an id that names something else.
        return ShopifyHelper.observableCall(
            query,
            { root -> (root.node as? Storefront.Collection)?.let(success) ?: failure(GraphError.Unknown("Collection not found")) },
            { failure(it) }
        )
    }

    fun findCollectionByHandle(
        collectionHandle: String,
        success: (Storefront.Collection) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        val query = Storefront.query { root ->
            root.shop { shop ->
                shop.collectionByHandle(collectionHandle) { it.fragmentForCollection(PRODUCTS_PER_COLLECTION) }
            }
        }
        // A shop without a collection for this handle ends in failure with GraphError.Unknown,
        // never in success with null.
        return ShopifyHelper.observableCall(
            query,
            { root -> root.shop?.collectionByHandle?.let(success) ?: failure(GraphError.Unknown("Collection not found")) },
            { failure(it) }
        )
    }

    /**
     * The collections of the given raw ids, each with its first products, in the order given;
     * ids that name no collection are left out.
     */
    fun getCollectionsWithProducts(
        collectionIds: List<Long>,
        onSuccess: (List<Storefront.Collection>) -> Unit,
        onError: (GraphError) -> Unit
    ): QueryGraphCall {
        // Each Long is turned into its decimal string before RawIdHelper.toCollectionId makes the
        // global id; for example, 123 goes in as "123".
        val query = Storefront.query { root ->
            root.nodes(collectionIds.map { ID(RawIdHelper.toCollectionId(it.toString())) }) { node ->
                node.onCollection { it.fragmentForCollection(PRODUCTS_PER_COLLECTION) }
            }
        }
        // An absent nodes list becomes an empty list. onSuccess still runs, never onError, when no
        // id matches.
        return ShopifyHelper.observableCall(
            query,
            { root -> onSuccess(root.nodes.orEmpty().mapNotNull { it as? Storefront.Collection }) },
            { onError(it) }
        )
    }
}
