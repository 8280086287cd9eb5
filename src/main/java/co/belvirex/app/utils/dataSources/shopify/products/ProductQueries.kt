/*
 * Builds Shopify Storefront GraphQL query trees for products, looked up by ID, handle, list of
 * IDs, tag filter, collection, free-text search or color search. Public functions wrap small
 * private QueryRootQueryDefinition classes that hold the request arguments and, in define, select
 * either a paged products connection or node lookups. Every selection ends in shared definition
 * objects that hand field selection to the fragmentForProductConnection and fragmentForProduct
 * extensions, so all queries ask for the same product fields. Nothing here sends a request; each
 * function only returns a QueryRootQuery.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.extensions.fragmentForProduct
import co.belvirex.app.utils.extensions.fragmentForProductConnection
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object ProductQueries {

    fun queryForProductFromID(productId: String): Storefront.QueryRootQuery {
        return Storefront.query {
            // The global ID is matched only through the product inline fragment, so an ID of
            // another type returns a node with no product fields selected.
            it.node(ID(productId)) {
                it.onProduct(ProductFragmentDefinition)
            }
        }
    }

    fun queryForProductFromHandle(handle: String): Storefront.QueryRootQuery {
        return Storefront.query {
            it.shop {
                // Looks the product up under shop by its handle, not by ID, using the same product
                // field set.
                it.productByHandle(handle, ProductFragmentDefinition)
            }
        }
    }

    fun queryForProducts(
        collectionTitle: String?,
        productLimit: Int,
        cursor: String?,
        tags: List<String>
    ): Storefront.QueryRootQuery {
        return Storefront.query(
            ProductsTagsQuery(
                productLimit,
                cursor,
                collectionTitle,
                tags
            )
        )
    }

    //Builds a Shopify search query for the collection title tag and any of the given tags
    fun createTagsQuery(collectionTitle: String?, tags: List<String>): String {
        // Example: title "Summer" and tags ["red","blue"] give "tag:Summer  AND (tag:red OR
        // tag:blue)". A null title leaves "tag:" empty, and an empty tag list leaves empty
        // parentheses "()".
        return "tag:${collectionTitle ?: ""}  AND (${tags.joinToString(" OR ") { "tag:$it" }})"
    }

    /**
     * This overload is picked by the ID-typed collection argument and reads products through the
     * collection node instead of a shop-wide tag search; isReverse defaults to false.
     */
    fun queryForProducts(
        collectionId: ID,
        productLimit: Int,
        cursor: String?,
        productCollectionSortKey: Storefront.ProductCollectionSortKeys,
        isReverse: Boolean = false
    ): Storefront.QueryRootQuery {
        return Storefront.query(
            ProductsCollectionQuery(
                collectionId,
                productLimit,
                cursor,
                productCollectionSortKey,
                isReverse
            )
        )
    }

    fun searchProductsQuery(
        productQuery: String,
        displaySoldOut: Boolean,
        productLimit: Int,
        cursor: String?
    ): Storefront.QueryRootQuery {
        return Storefront.query(
            ProductsSearchQuery(
                productLimit,
                cursor,
                displaySoldOut,
                productQuery
            )
        )
    }

    //Restricts a Shopify search query to products available for sale
    internal fun createSearchAvailableForSaleQuery(productQuery: String): String {
        // Example: "shirt" becomes "shirt AND available_for_sale:true".
        return "$productQuery AND available_for_sale:true"
    }

    fun searchColorsQuery(query: String, productLimit: Int): Storefront.QueryRootQuery {
        // The query string is passed through unchanged and no cursor is taken, so only the first
        // productLimit matches can be fetched.
        return Storefront.query(ColorsSearchQuery(productLimit, query))
    }

    fun queryForProductsFromIDs(productsIds: List<String>): Storefront.QueryRootQuery {
        // Each raw string is wrapped in an ID before it goes into the nodes lookup.
        return Storefront.query(
            ProductsFromIdsQuery(productsIds.map { ID(it) })
        )
    }

    private class ProductsTagsQuery(
        private val productLimit: Int,
        private val cursor: String?,
        private val collectionTitle: String?,
        private val tags: List<String>
    ) : Storefront.QueryRootQueryDefinition {
        /**
         * Selects shop.products, with page size productLimit, continuing after the given cursor,
         * filtered by the tag expression built from collectionTitle and tags.
         */
        override fun define(query: Storefront.QueryRootQuery) {
            query.shop { shop ->
                shop.products({ args ->
                    args.first(productLimit).after(cursor).query(createTagsQuery(collectionTitle, tags))
                }, ProductsTagsConnectionDefinition)
            }
        }
    }

    private class ProductsCollectionQuery(
        private val collectionId: ID,
        private val productLimit: Int,
        private val cursor: String?,
        private val productCollectionSortKey: Storefront.ProductCollectionSortKeys,
        private val isReverse: Boolean
    ) : Storefront.QueryRootQueryDefinition {
        override fun define(query: Storefront.QueryRootQuery) {
            // The collection is reached by its node ID, and within it the products are sorted by
            // the given sort key, with reverse flipping the order.
            query.node(collectionId) { node ->
                node.onCollection { collection ->
                    collection.products({ args ->
                        args.first(productLimit)
                            .after(cursor)
                            .sortKey(productCollectionSortKey)
                            .reverse(isReverse)
                    }, ProductsCollectionConnectionDefinition)
                }
            }
        }
    }

    private class ProductsSearchQuery(
        private val productLimit: Int,
        private val cursor: String?,
        private val displaySoldOut: Boolean,
        private val productQuery: String
    ) : Storefront.QueryRootQueryDefinition {
        override fun define(query: Storefront.QueryRootQuery) {
            query.shop { shop ->
                shop.products({ args ->
                    args.first(productLimit)
                        .after(cursor)
                        .query(if (displaySoldOut) productQuery else createSearchAvailableForSaleQuery(productQuery))
                }, SearchConnectionDefinition)
            }
        }
    }

    private class ColorsSearchQuery(
        private val productLimit: Int,
        private val searchQuery: String
    ) : Storefront.QueryRootQueryDefinition {
        override fun define(query: Storefront.QueryRootQuery) {
            // Uses the root products field rather than shop.products and sets no after cursor,
            // unlike the other list queries.
            query.products({ args ->
                args.first(productLimit).query(searchQuery)
            }, ColorsConnectionDefinition)
        }
    }

    private class ProductsFromIdsQuery(
        private val ids: List<ID>
    ) : Storefront.QueryRootQueryDefinition {
        override fun define(query: Storefront.QueryRootQuery) {
            // Fetches all IDs in one nodes request; each node gets product fields only if it is a
            // product.
            query.nodes(ids) { node ->
                node.onProduct(ProductFragmentDefinition)
            }
        }
    }

    /**
     * Same body as the other three connection definitions: each calls
     * fragmentForProductConnection, so changing that extension changes the fields of every list
     * query here.
     */
    private object ProductsTagsConnectionDefinition : Storefront.ProductConnectionQueryDefinition {
        override fun define(query: Storefront.ProductConnectionQuery) {
            query.fragmentForProductConnection()
        }
    }

    private object ProductsCollectionConnectionDefinition : Storefront.ProductConnectionQueryDefinition {
        override fun define(query: Storefront.ProductConnectionQuery) {
            query.fragmentForProductConnection()
        }
    }

    private object ColorsConnectionDefinition : Storefront.ProductConnectionQueryDefinition {
        override fun define(query: Storefront.ProductConnectionQuery) {
            query.fragmentForProductConnection()
        }
    }

    private object SearchConnectionDefinition : Storefront.ProductConnectionQueryDefinition {
        override fun define(query: Storefront.ProductConnectionQuery) {
            query.fragmentForProductConnection()
        }
    }

    /**
     * Shared by the single-ID, handle and multi-ID lookups, so all three return the fields chosen
     * by fragmentForProduct.
     */
    private object ProductFragmentDefinition : Storefront.ProductQueryDefinition {
        override fun define(query: Storefront.ProductQuery) {
            query.fragmentForProduct()
        }
    }
}
