/*
 * Loads product variants for a list of global ids in one nodes query. Each variant uses the
 * standard variant fragment plus its parent product's standard fragment, and the query runs
 * through ShopifyHelper.observableCall.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForStandardProduct
import co.belvirex.app.utils.extensions.fragmentForStandardProductVariant

import com.shopify.buy3.GraphError
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object ShopifyVariantsDataSource : VariantsDataSourceInterface {

    /**
     * Variants (global ids) in the order given; ids that name no variant are left out.
     */
    override fun findVariantsById(
        ids: List<String>,
        success: (List<Storefront.ProductVariant>) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        // Ids are used as given, with no raw-id conversion, unlike the collection look-up by raw
        // numbers.
        val query = Storefront.query { root ->
            root.nodes(ids.map { ID(it) }) { node ->
                node.onProductVariant { variant ->
                    variant.fragmentForStandardProductVariant()
                        .product { it.fragmentForStandardProduct() }
                }
            }
        }
        // An absent nodes list gives success an empty list; a null slot or a node of another type
        // is dropped.
        return ShopifyHelper.observableCall(
            query,
            { root -> success(root.nodes.orEmpty().mapNotNull { it as? Storefront.ProductVariant }) },
            { failure(it) }
        )
    }
}
