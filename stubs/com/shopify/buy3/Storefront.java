// Stand-in for com.shopify.buy3.Storefront of the Shopify Mobile Buy SDK (not served on Maven): the generated
// Storefront API classes the app uses. Query builders record the caller's selection (fields, arguments,
// inline fragments); response types read what the in-process Storefront server (com.shopify.buy3.server)
// answered. Written by stubs/shopify/storefront_schema.py from its schema; do not edit by hand.
package com.shopify.buy3;

import com.shopify.buy3.internal.Selection;
import com.shopify.buy3.internal.Values;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.joda.time.DateTime;

public class Storefront {
    public static QueryRootQuery query(QueryRootQueryDefinition queryDef) {
        QueryRootQuery query = new QueryRootQuery();
        queryDef.define(query);
        return query;
    }
    public static MutationQuery mutation(MutationQueryDefinition queryDef) {
        MutationQuery query = new MutationQuery();
        queryDef.define(query);
        return query;
    }

    public interface NodeQueryDefinition {
        void define(NodeQuery _queryBuilder);
    }

    public static class NodeQuery extends Selection {
        public NodeQuery() {
            super("Node");
        }

        public NodeQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public NodeQuery onProduct(ProductQueryDefinition queryDef) {
            ProductQuery child = new ProductQuery();
            queryDef.define(child);
            fragment("Product", child);
            return this;
        }

        public NodeQuery onProductVariant(ProductVariantQueryDefinition queryDef) {
            ProductVariantQuery child = new ProductVariantQuery();
            queryDef.define(child);
            fragment("ProductVariant", child);
            return this;
        }

        public NodeQuery onCollection(CollectionQueryDefinition queryDef) {
            CollectionQuery child = new CollectionQuery();
            queryDef.define(child);
            fragment("Collection", child);
            return this;
        }

        public NodeQuery onCheckout(CheckoutQueryDefinition queryDef) {
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            fragment("Checkout", child);
            return this;
        }

        public NodeQuery onCheckoutLineItem(CheckoutLineItemQueryDefinition queryDef) {
            CheckoutLineItemQuery child = new CheckoutLineItemQuery();
            queryDef.define(child);
            fragment("CheckoutLineItem", child);
            return this;
        }

        public NodeQuery onPayment(PaymentQueryDefinition queryDef) {
            PaymentQuery child = new PaymentQuery();
            queryDef.define(child);
            fragment("Payment", child);
            return this;
        }

        public NodeQuery onOrder(OrderQueryDefinition queryDef) {
            OrderQuery child = new OrderQuery();
            queryDef.define(child);
            fragment("Order", child);
            return this;
        }

        public NodeQuery onMailingAddress(MailingAddressQueryDefinition queryDef) {
            MailingAddressQuery child = new MailingAddressQuery();
            queryDef.define(child);
            fragment("MailingAddress", child);
            return this;
        }

        public NodeQuery onAppliedGiftCard(AppliedGiftCardQueryDefinition queryDef) {
            AppliedGiftCardQuery child = new AppliedGiftCardQuery();
            queryDef.define(child);
            fragment("AppliedGiftCard", child);
            return this;
        }
    }

    public interface Node {
        String getGraphQlTypeName();
        ID getId();
    }

    public static class UnknownNode extends Response<UnknownNode> implements Node {
        public String getGraphQlTypeName() {
            return Values.str(get("__typename"));
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public UnknownNode setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }
    }

    public interface DiscountApplicationQueryDefinition {
        void define(DiscountApplicationQuery _queryBuilder);
    }

    public static class DiscountApplicationQuery extends Selection {
        public DiscountApplicationQuery() {
            super("DiscountApplication");
        }

        public DiscountApplicationQuery allocationMethod() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("allocationMethod", args, null);
            return this;
        }

        public DiscountApplicationQuery targetSelection() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetSelection", args, null);
            return this;
        }

        public DiscountApplicationQuery targetType() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetType", args, null);
            return this;
        }

        public DiscountApplicationQuery onDiscountCodeApplication(DiscountCodeApplicationQueryDefinition queryDef) {
            DiscountCodeApplicationQuery child = new DiscountCodeApplicationQuery();
            queryDef.define(child);
            fragment("DiscountCodeApplication", child);
            return this;
        }

        public DiscountApplicationQuery onManualDiscountApplication(ManualDiscountApplicationQueryDefinition queryDef) {
            ManualDiscountApplicationQuery child = new ManualDiscountApplicationQuery();
            queryDef.define(child);
            fragment("ManualDiscountApplication", child);
            return this;
        }

        public DiscountApplicationQuery onScriptDiscountApplication(ScriptDiscountApplicationQueryDefinition queryDef) {
            ScriptDiscountApplicationQuery child = new ScriptDiscountApplicationQuery();
            queryDef.define(child);
            fragment("ScriptDiscountApplication", child);
            return this;
        }

        public DiscountApplicationQuery onAutomaticDiscountApplication(AutomaticDiscountApplicationQueryDefinition queryDef) {
            AutomaticDiscountApplicationQuery child = new AutomaticDiscountApplicationQuery();
            queryDef.define(child);
            fragment("AutomaticDiscountApplication", child);
            return this;
        }
    }

    public interface DiscountApplication {
        String getGraphQlTypeName();
        DiscountApplicationAllocationMethod getAllocationMethod();
        DiscountApplicationTargetSelection getTargetSelection();
        DiscountApplicationTargetType getTargetType();
    }

    public static class UnknownDiscountApplication extends Response<UnknownDiscountApplication> implements DiscountApplication {
        public String getGraphQlTypeName() {
            return Values.str(get("__typename"));
        }

        public DiscountApplicationAllocationMethod getAllocationMethod() {
            return DiscountApplicationAllocationMethod.fromGraphQl(Values.str(get("allocationMethod")));
        }

        public UnknownDiscountApplication setAllocationMethod(DiscountApplicationAllocationMethod arg) {
            responseData.put("allocationMethod", arg);
            return this;
        }

        public DiscountApplicationTargetSelection getTargetSelection() {
            return DiscountApplicationTargetSelection.fromGraphQl(Values.str(get("targetSelection")));
        }

        public UnknownDiscountApplication setTargetSelection(DiscountApplicationTargetSelection arg) {
            responseData.put("targetSelection", arg);
            return this;
        }

        public DiscountApplicationTargetType getTargetType() {
            return DiscountApplicationTargetType.fromGraphQl(Values.str(get("targetType")));
        }

        public UnknownDiscountApplication setTargetType(DiscountApplicationTargetType arg) {
            responseData.put("targetType", arg);
            return this;
        }
    }

    public interface QueryRootQueryDefinition {
        void define(QueryRootQuery _queryBuilder);
    }

    public static class QueryRootQuery extends Selection {
        public QueryRootQuery() {
            super("QueryRoot");
        }

        public QueryRootQuery shop(ShopQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ShopQuery child = new ShopQuery();
            queryDef.define(child);
            field("shop", args, child);
            return this;
        }

        public QueryRootQuery node(ID id, NodeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("id", id);
            NodeQuery child = new NodeQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }

        public QueryRootQuery nodes(List<ID> ids, NodeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("ids", ids);
            NodeQuery child = new NodeQuery();
            queryDef.define(child);
            field("nodes", args, child);
            return this;
        }

        public static class ProductsArguments extends Selection.Arguments {
            public ProductsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public ProductsArguments after(String value) {
                put("after", value);
                return this;
            }
            public ProductsArguments query(String value) {
                put("query", value);
                return this;
            }
            public ProductsArguments sortKey(ProductSortKeys value) {
                put("sortKey", value);
                return this;
            }
            public ProductsArguments reverse(Boolean value) {
                put("reverse", value);
                return this;
            }
        }
        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments args);
        }

        public QueryRootQuery products(ProductConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductConnectionQuery child = new ProductConnectionQuery();
            queryDef.define(child);
            field("products", args, child);
            return this;
        }

        public QueryRootQuery products(ProductsArgumentsDefinition argsDef, ProductConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductsArguments a = new ProductsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            ProductConnectionQuery child = new ProductConnectionQuery();
            queryDef.define(child);
            field("products", args, child);
            return this;
        }

        public static class CollectionsArguments extends Selection.Arguments {
            public CollectionsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public CollectionsArguments after(String value) {
                put("after", value);
                return this;
            }
            public CollectionsArguments query(String value) {
                put("query", value);
                return this;
            }
        }
        public interface CollectionsArgumentsDefinition {
            void define(CollectionsArguments args);
        }

        public QueryRootQuery collections(CollectionConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionConnectionQuery child = new CollectionConnectionQuery();
            queryDef.define(child);
            field("collections", args, child);
            return this;
        }

        public QueryRootQuery collections(CollectionsArgumentsDefinition argsDef, CollectionConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionsArguments a = new CollectionsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            CollectionConnectionQuery child = new CollectionConnectionQuery();
            queryDef.define(child);
            field("collections", args, child);
            return this;
        }

        public QueryRootQuery customer(String customerAccessToken, CustomerQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("customerAccessToken", customerAccessToken);
            CustomerQuery child = new CustomerQuery();
            queryDef.define(child);
            field("customer", args, child);
            return this;
        }

        public QueryRootQuery productByHandle(String handle, ProductQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("handle", handle);
            ProductQuery child = new ProductQuery();
            queryDef.define(child);
            field("productByHandle", args, child);
            return this;
        }

        public QueryRootQuery collectionByHandle(String handle, CollectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("handle", handle);
            CollectionQuery child = new CollectionQuery();
            queryDef.define(child);
            field("collectionByHandle", args, child);
            return this;
        }
    }

    public static class QueryRoot extends Response<QueryRoot> {
        public String getGraphQlTypeName() {
            return "QueryRoot";
        }

        public Shop getShop() {
            return (Shop) get("shop");
        }

        public QueryRoot setShop(Shop arg) {
            responseData.put("shop", arg);
            return this;
        }

        public Node getNode() {
            return (Node) get("node");
        }

        public QueryRoot setNode(Node arg) {
            responseData.put("node", arg);
            return this;
        }

        public List<Node> getNodes() {
            return (List<Node>) get("nodes");
        }

        public QueryRoot setNodes(List<Node> arg) {
            responseData.put("nodes", arg);
            return this;
        }

        public ProductConnection getProducts() {
            return (ProductConnection) get("products");
        }

        public QueryRoot setProducts(ProductConnection arg) {
            responseData.put("products", arg);
            return this;
        }

        public CollectionConnection getCollections() {
            return (CollectionConnection) get("collections");
        }

        public QueryRoot setCollections(CollectionConnection arg) {
            responseData.put("collections", arg);
            return this;
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }

        public QueryRoot setCustomer(Customer arg) {
            responseData.put("customer", arg);
            return this;
        }

        public Product getProductByHandle() {
            return (Product) get("productByHandle");
        }

        public QueryRoot setProductByHandle(Product arg) {
            responseData.put("productByHandle", arg);
            return this;
        }

        public Collection getCollectionByHandle() {
            return (Collection) get("collectionByHandle");
        }

        public QueryRoot setCollectionByHandle(Collection arg) {
            responseData.put("collectionByHandle", arg);
            return this;
        }
    }

    public interface MutationQueryDefinition {
        void define(MutationQuery _queryBuilder);
    }

    public static class MutationQuery extends Selection {
        public MutationQuery() {
            super("Mutation");
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, CheckoutCreatePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("input", input);
            CheckoutCreatePayloadQuery child = new CheckoutCreatePayloadQuery();
            queryDef.define(child);
            field("checkoutCreate", args, child);
            return this;
        }

        public MutationQuery checkoutLineItemsReplace(List<CheckoutLineItemInput> lineItems, ID checkoutId, CheckoutLineItemsReplacePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("lineItems", lineItems);
        args.put("checkoutId", checkoutId);
            CheckoutLineItemsReplacePayloadQuery child = new CheckoutLineItemsReplacePayloadQuery();
            queryDef.define(child);
            field("checkoutLineItemsReplace", args, child);
            return this;
        }

        public MutationQuery checkoutLineItemsAdd(List<CheckoutLineItemInput> lineItems, ID checkoutId, CheckoutLineItemsAddPayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("lineItems", lineItems);
        args.put("checkoutId", checkoutId);
            CheckoutLineItemsAddPayloadQuery child = new CheckoutLineItemsAddPayloadQuery();
            queryDef.define(child);
            field("checkoutLineItemsAdd", args, child);
            return this;
        }

        public MutationQuery checkoutLineItemsRemove(ID checkoutId, List<ID> lineItemIds, CheckoutLineItemsRemovePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
        args.put("lineItemIds", lineItemIds);
            CheckoutLineItemsRemovePayloadQuery child = new CheckoutLineItemsRemovePayloadQuery();
            queryDef.define(child);
            field("checkoutLineItemsRemove", args, child);
            return this;
        }

        public MutationQuery checkoutShippingAddressUpdateV2(MailingAddressInput shippingAddress, ID checkoutId, CheckoutShippingAddressUpdateV2PayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("shippingAddress", shippingAddress);
        args.put("checkoutId", checkoutId);
            CheckoutShippingAddressUpdateV2PayloadQuery child = new CheckoutShippingAddressUpdateV2PayloadQuery();
            queryDef.define(child);
            field("checkoutShippingAddressUpdateV2", args, child);
            return this;
        }

        public MutationQuery checkoutEmailUpdateV2(ID checkoutId, String email, CheckoutEmailUpdateV2PayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
        args.put("email", email);
            CheckoutEmailUpdateV2PayloadQuery child = new CheckoutEmailUpdateV2PayloadQuery();
            queryDef.define(child);
            field("checkoutEmailUpdateV2", args, child);
            return this;
        }

        public MutationQuery checkoutAttributesUpdateV2(ID checkoutId, CheckoutAttributesUpdateV2Input input, CheckoutAttributesUpdateV2PayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
        args.put("input", input);
            CheckoutAttributesUpdateV2PayloadQuery child = new CheckoutAttributesUpdateV2PayloadQuery();
            queryDef.define(child);
            field("checkoutAttributesUpdateV2", args, child);
            return this;
        }

        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, CheckoutShippingLineUpdatePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
        args.put("shippingRateHandle", shippingRateHandle);
            CheckoutShippingLineUpdatePayloadQuery child = new CheckoutShippingLineUpdatePayloadQuery();
            queryDef.define(child);
            field("checkoutShippingLineUpdate", args, child);
            return this;
        }

        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId, CheckoutDiscountCodeApplyV2PayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("discountCode", discountCode);
        args.put("checkoutId", checkoutId);
            CheckoutDiscountCodeApplyV2PayloadQuery child = new CheckoutDiscountCodeApplyV2PayloadQuery();
            queryDef.define(child);
            field("checkoutDiscountCodeApplyV2", args, child);
            return this;
        }

        public MutationQuery checkoutDiscountCodeRemove(ID checkoutId, CheckoutDiscountCodeRemovePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
            CheckoutDiscountCodeRemovePayloadQuery child = new CheckoutDiscountCodeRemovePayloadQuery();
            queryDef.define(child);
            field("checkoutDiscountCodeRemove", args, child);
            return this;
        }

        public MutationQuery checkoutGiftCardsAppend(List<String> giftCardCodes, ID checkoutId, CheckoutGiftCardsAppendPayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("giftCardCodes", giftCardCodes);
        args.put("checkoutId", checkoutId);
            CheckoutGiftCardsAppendPayloadQuery child = new CheckoutGiftCardsAppendPayloadQuery();
            queryDef.define(child);
            field("checkoutGiftCardsAppend", args, child);
            return this;
        }

        public MutationQuery checkoutGiftCardRemoveV2(ID appliedGiftCardId, ID checkoutId, CheckoutGiftCardRemoveV2PayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("appliedGiftCardId", appliedGiftCardId);
        args.put("checkoutId", checkoutId);
            CheckoutGiftCardRemoveV2PayloadQuery child = new CheckoutGiftCardRemoveV2PayloadQuery();
            queryDef.define(child);
            field("checkoutGiftCardRemoveV2", args, child);
            return this;
        }

        public MutationQuery checkoutCompleteWithCreditCardV2(ID checkoutId, CreditCardPaymentInputV2 payment, CheckoutCompleteWithCreditCardV2PayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
        args.put("payment", payment);
            CheckoutCompleteWithCreditCardV2PayloadQuery child = new CheckoutCompleteWithCreditCardV2PayloadQuery();
            queryDef.define(child);
            field("checkoutCompleteWithCreditCardV2", args, child);
            return this;
        }

        public MutationQuery checkoutCompleteWithTokenizedPaymentV2(ID checkoutId, TokenizedPaymentInputV2 payment, CheckoutCompleteWithTokenizedPaymentV2PayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
        args.put("payment", payment);
            CheckoutCompleteWithTokenizedPaymentV2PayloadQuery child = new CheckoutCompleteWithTokenizedPaymentV2PayloadQuery();
            queryDef.define(child);
            field("checkoutCompleteWithTokenizedPaymentV2", args, child);
            return this;
        }

        public MutationQuery checkoutCompleteFree(ID checkoutId, CheckoutCompleteFreePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("checkoutId", checkoutId);
            CheckoutCompleteFreePayloadQuery child = new CheckoutCompleteFreePayloadQuery();
            queryDef.define(child);
            field("checkoutCompleteFree", args, child);
            return this;
        }

        public MutationQuery customerCreate(CustomerCreateInput input, CustomerCreatePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("input", input);
            CustomerCreatePayloadQuery child = new CustomerCreatePayloadQuery();
            queryDef.define(child);
            field("customerCreate", args, child);
            return this;
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, CustomerAccessTokenCreatePayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("input", input);
            CustomerAccessTokenCreatePayloadQuery child = new CustomerAccessTokenCreatePayloadQuery();
            queryDef.define(child);
            field("customerAccessTokenCreate", args, child);
            return this;
        }

        public MutationQuery customerRecover(String email, CustomerRecoverPayloadQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("email", email);
            CustomerRecoverPayloadQuery child = new CustomerRecoverPayloadQuery();
            queryDef.define(child);
            field("customerRecover", args, child);
            return this;
        }
    }

    public static class Mutation extends Response<Mutation> {
        public String getGraphQlTypeName() {
            return "Mutation";
        }

        public CheckoutCreatePayload getCheckoutCreate() {
            return (CheckoutCreatePayload) get("checkoutCreate");
        }

        public Mutation setCheckoutCreate(CheckoutCreatePayload arg) {
            responseData.put("checkoutCreate", arg);
            return this;
        }

        public CheckoutLineItemsReplacePayload getCheckoutLineItemsReplace() {
            return (CheckoutLineItemsReplacePayload) get("checkoutLineItemsReplace");
        }

        public Mutation setCheckoutLineItemsReplace(CheckoutLineItemsReplacePayload arg) {
            responseData.put("checkoutLineItemsReplace", arg);
            return this;
        }

        public CheckoutLineItemsAddPayload getCheckoutLineItemsAdd() {
            return (CheckoutLineItemsAddPayload) get("checkoutLineItemsAdd");
        }

        public Mutation setCheckoutLineItemsAdd(CheckoutLineItemsAddPayload arg) {
            responseData.put("checkoutLineItemsAdd", arg);
            return this;
        }

        public CheckoutLineItemsRemovePayload getCheckoutLineItemsRemove() {
            return (CheckoutLineItemsRemovePayload) get("checkoutLineItemsRemove");
        }

        public Mutation setCheckoutLineItemsRemove(CheckoutLineItemsRemovePayload arg) {
            responseData.put("checkoutLineItemsRemove", arg);
            return this;
        }

        public CheckoutShippingAddressUpdateV2Payload getCheckoutShippingAddressUpdateV2() {
            return (CheckoutShippingAddressUpdateV2Payload) get("checkoutShippingAddressUpdateV2");
        }

        public Mutation setCheckoutShippingAddressUpdateV2(CheckoutShippingAddressUpdateV2Payload arg) {
            responseData.put("checkoutShippingAddressUpdateV2", arg);
            return this;
        }

        public CheckoutEmailUpdateV2Payload getCheckoutEmailUpdateV2() {
            return (CheckoutEmailUpdateV2Payload) get("checkoutEmailUpdateV2");
        }

        public Mutation setCheckoutEmailUpdateV2(CheckoutEmailUpdateV2Payload arg) {
            responseData.put("checkoutEmailUpdateV2", arg);
            return this;
        }

        public CheckoutAttributesUpdateV2Payload getCheckoutAttributesUpdateV2() {
            return (CheckoutAttributesUpdateV2Payload) get("checkoutAttributesUpdateV2");
        }

        public Mutation setCheckoutAttributesUpdateV2(CheckoutAttributesUpdateV2Payload arg) {
            responseData.put("checkoutAttributesUpdateV2", arg);
            return this;
        }

        public CheckoutShippingLineUpdatePayload getCheckoutShippingLineUpdate() {
            return (CheckoutShippingLineUpdatePayload) get("checkoutShippingLineUpdate");
        }

        public Mutation setCheckoutShippingLineUpdate(CheckoutShippingLineUpdatePayload arg) {
            responseData.put("checkoutShippingLineUpdate", arg);
            return this;
        }

        public CheckoutDiscountCodeApplyV2Payload getCheckoutDiscountCodeApplyV2() {
            return (CheckoutDiscountCodeApplyV2Payload) get("checkoutDiscountCodeApplyV2");
        }

        public Mutation setCheckoutDiscountCodeApplyV2(CheckoutDiscountCodeApplyV2Payload arg) {
            responseData.put("checkoutDiscountCodeApplyV2", arg);
            return this;
        }

        public CheckoutDiscountCodeRemovePayload getCheckoutDiscountCodeRemove() {
            return (CheckoutDiscountCodeRemovePayload) get("checkoutDiscountCodeRemove");
        }

        public Mutation setCheckoutDiscountCodeRemove(CheckoutDiscountCodeRemovePayload arg) {
            responseData.put("checkoutDiscountCodeRemove", arg);
            return this;
        }

        public CheckoutGiftCardsAppendPayload getCheckoutGiftCardsAppend() {
            return (CheckoutGiftCardsAppendPayload) get("checkoutGiftCardsAppend");
        }

        public Mutation setCheckoutGiftCardsAppend(CheckoutGiftCardsAppendPayload arg) {
            responseData.put("checkoutGiftCardsAppend", arg);
            return this;
        }

        public CheckoutGiftCardRemoveV2Payload getCheckoutGiftCardRemoveV2() {
            return (CheckoutGiftCardRemoveV2Payload) get("checkoutGiftCardRemoveV2");
        }

        public Mutation setCheckoutGiftCardRemoveV2(CheckoutGiftCardRemoveV2Payload arg) {
            responseData.put("checkoutGiftCardRemoveV2", arg);
            return this;
        }

        public CheckoutCompleteWithCreditCardV2Payload getCheckoutCompleteWithCreditCardV2() {
            return (CheckoutCompleteWithCreditCardV2Payload) get("checkoutCompleteWithCreditCardV2");
        }

        public Mutation setCheckoutCompleteWithCreditCardV2(CheckoutCompleteWithCreditCardV2Payload arg) {
            responseData.put("checkoutCompleteWithCreditCardV2", arg);
            return this;
        }

        public CheckoutCompleteWithTokenizedPaymentV2Payload getCheckoutCompleteWithTokenizedPaymentV2() {
            return (CheckoutCompleteWithTokenizedPaymentV2Payload) get("checkoutCompleteWithTokenizedPaymentV2");
        }

        public Mutation setCheckoutCompleteWithTokenizedPaymentV2(CheckoutCompleteWithTokenizedPaymentV2Payload arg) {
            responseData.put("checkoutCompleteWithTokenizedPaymentV2", arg);
            return this;
        }

        public CheckoutCompleteFreePayload getCheckoutCompleteFree() {
            return (CheckoutCompleteFreePayload) get("checkoutCompleteFree");
        }

        public Mutation setCheckoutCompleteFree(CheckoutCompleteFreePayload arg) {
            responseData.put("checkoutCompleteFree", arg);
            return this;
        }

        public CustomerCreatePayload getCustomerCreate() {
            return (CustomerCreatePayload) get("customerCreate");
        }

        public Mutation setCustomerCreate(CustomerCreatePayload arg) {
            responseData.put("customerCreate", arg);
            return this;
        }

        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() {
            return (CustomerAccessTokenCreatePayload) get("customerAccessTokenCreate");
        }

        public Mutation setCustomerAccessTokenCreate(CustomerAccessTokenCreatePayload arg) {
            responseData.put("customerAccessTokenCreate", arg);
            return this;
        }

        public CustomerRecoverPayload getCustomerRecover() {
            return (CustomerRecoverPayload) get("customerRecover");
        }

        public Mutation setCustomerRecover(CustomerRecoverPayload arg) {
            responseData.put("customerRecover", arg);
            return this;
        }
    }

    public interface ShopQueryDefinition {
        void define(ShopQuery _queryBuilder);
    }

    public static class ShopQuery extends Selection {
        public ShopQuery() {
            super("Shop");
        }

        public ShopQuery name() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("name", args, null);
            return this;
        }

        public ShopQuery paymentSettings(PaymentSettingsQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PaymentSettingsQuery child = new PaymentSettingsQuery();
            queryDef.define(child);
            field("paymentSettings", args, child);
            return this;
        }

        public ShopQuery primaryDomain(DomainQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DomainQuery child = new DomainQuery();
            queryDef.define(child);
            field("primaryDomain", args, child);
            return this;
        }

        public static class ProductsArguments extends Selection.Arguments {
            public ProductsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public ProductsArguments after(String value) {
                put("after", value);
                return this;
            }
            public ProductsArguments query(String value) {
                put("query", value);
                return this;
            }
            public ProductsArguments sortKey(ProductSortKeys value) {
                put("sortKey", value);
                return this;
            }
            public ProductsArguments reverse(Boolean value) {
                put("reverse", value);
                return this;
            }
        }
        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments args);
        }

        public ShopQuery products(ProductConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductConnectionQuery child = new ProductConnectionQuery();
            queryDef.define(child);
            field("products", args, child);
            return this;
        }

        public ShopQuery products(ProductsArgumentsDefinition argsDef, ProductConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductsArguments a = new ProductsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            ProductConnectionQuery child = new ProductConnectionQuery();
            queryDef.define(child);
            field("products", args, child);
            return this;
        }

        public static class CollectionsArguments extends Selection.Arguments {
            public CollectionsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public CollectionsArguments after(String value) {
                put("after", value);
                return this;
            }
            public CollectionsArguments query(String value) {
                put("query", value);
                return this;
            }
        }
        public interface CollectionsArgumentsDefinition {
            void define(CollectionsArguments args);
        }

        public ShopQuery collections(CollectionConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionConnectionQuery child = new CollectionConnectionQuery();
            queryDef.define(child);
            field("collections", args, child);
            return this;
        }

        public ShopQuery collections(CollectionsArgumentsDefinition argsDef, CollectionConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionsArguments a = new CollectionsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            CollectionConnectionQuery child = new CollectionConnectionQuery();
            queryDef.define(child);
            field("collections", args, child);
            return this;
        }

        public ShopQuery productByHandle(String handle, ProductQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("handle", handle);
            ProductQuery child = new ProductQuery();
            queryDef.define(child);
            field("productByHandle", args, child);
            return this;
        }

        public ShopQuery collectionByHandle(String handle, CollectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("handle", handle);
            CollectionQuery child = new CollectionQuery();
            queryDef.define(child);
            field("collectionByHandle", args, child);
            return this;
        }
    }

    public static class Shop extends Response<Shop> {
        public String getGraphQlTypeName() {
            return "Shop";
        }

        public String getName() {
            return Values.str(get("name"));
        }

        public Shop setName(String arg) {
            responseData.put("name", arg);
            return this;
        }

        public PaymentSettings getPaymentSettings() {
            return (PaymentSettings) get("paymentSettings");
        }

        public Shop setPaymentSettings(PaymentSettings arg) {
            responseData.put("paymentSettings", arg);
            return this;
        }

        public Domain getPrimaryDomain() {
            return (Domain) get("primaryDomain");
        }

        public Shop setPrimaryDomain(Domain arg) {
            responseData.put("primaryDomain", arg);
            return this;
        }

        public ProductConnection getProducts() {
            return (ProductConnection) get("products");
        }

        public Shop setProducts(ProductConnection arg) {
            responseData.put("products", arg);
            return this;
        }

        public CollectionConnection getCollections() {
            return (CollectionConnection) get("collections");
        }

        public Shop setCollections(CollectionConnection arg) {
            responseData.put("collections", arg);
            return this;
        }

        public Product getProductByHandle() {
            return (Product) get("productByHandle");
        }

        public Shop setProductByHandle(Product arg) {
            responseData.put("productByHandle", arg);
            return this;
        }

        public Collection getCollectionByHandle() {
            return (Collection) get("collectionByHandle");
        }

        public Shop setCollectionByHandle(Collection arg) {
            responseData.put("collectionByHandle", arg);
            return this;
        }
    }

    public interface PaymentSettingsQueryDefinition {
        void define(PaymentSettingsQuery _queryBuilder);
    }

    public static class PaymentSettingsQuery extends Selection {
        public PaymentSettingsQuery() {
            super("PaymentSettings");
        }

        public PaymentSettingsQuery countryCode() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("countryCode", args, null);
            return this;
        }

        public PaymentSettingsQuery currencyCode() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("currencyCode", args, null);
            return this;
        }

        public PaymentSettingsQuery cardVaultUrl() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cardVaultUrl", args, null);
            return this;
        }
    }

    public static class PaymentSettings extends Response<PaymentSettings> {
        public String getGraphQlTypeName() {
            return "PaymentSettings";
        }

        public CountryCode getCountryCode() {
            return CountryCode.fromGraphQl(Values.str(get("countryCode")));
        }

        public PaymentSettings setCountryCode(CountryCode arg) {
            responseData.put("countryCode", arg);
            return this;
        }

        public CurrencyCode getCurrencyCode() {
            return CurrencyCode.fromGraphQl(Values.str(get("currencyCode")));
        }

        public PaymentSettings setCurrencyCode(CurrencyCode arg) {
            responseData.put("currencyCode", arg);
            return this;
        }

        public String getCardVaultUrl() {
            return Values.str(get("cardVaultUrl"));
        }

        public PaymentSettings setCardVaultUrl(String arg) {
            responseData.put("cardVaultUrl", arg);
            return this;
        }
    }

    public interface DomainQueryDefinition {
        void define(DomainQuery _queryBuilder);
    }

    public static class DomainQuery extends Selection {
        public DomainQuery() {
            super("Domain");
        }

        public DomainQuery url() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("url", args, null);
            return this;
        }
    }

    public static class Domain extends Response<Domain> {
        public String getGraphQlTypeName() {
            return "Domain";
        }

        public String getUrl() {
            return Values.str(get("url"));
        }

        public Domain setUrl(String arg) {
            responseData.put("url", arg);
            return this;
        }
    }

    public interface ProductQueryDefinition {
        void define(ProductQuery _queryBuilder);
    }

    public static class ProductQuery extends Selection {
        public ProductQuery() {
            super("Product");
        }

        public ProductQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public ProductQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public ProductQuery handle() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("handle", args, null);
            return this;
        }

        public ProductQuery descriptionHtml() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("descriptionHtml", args, null);
            return this;
        }

        public ProductQuery tags() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("tags", args, null);
            return this;
        }

        public ProductQuery vendor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("vendor", args, null);
            return this;
        }

        public ProductQuery productType() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("productType", args, null);
            return this;
        }

        public ProductQuery availableForSale() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("availableForSale", args, null);
            return this;
        }

        public static class OptionsArguments extends Selection.Arguments {
            public OptionsArguments first(Integer value) {
                put("first", value);
                return this;
            }
        }
        public interface OptionsArgumentsDefinition {
            void define(OptionsArguments args);
        }

        public ProductQuery options(ProductOptionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductOptionQuery child = new ProductOptionQuery();
            queryDef.define(child);
            field("options", args, child);
            return this;
        }

        public ProductQuery options(OptionsArgumentsDefinition argsDef, ProductOptionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OptionsArguments a = new OptionsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            ProductOptionQuery child = new ProductOptionQuery();
            queryDef.define(child);
            field("options", args, child);
            return this;
        }

        public static class VariantsArguments extends Selection.Arguments {
            public VariantsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public VariantsArguments after(String value) {
                put("after", value);
                return this;
            }
            public VariantsArguments reverse(Boolean value) {
                put("reverse", value);
                return this;
            }
        }
        public interface VariantsArgumentsDefinition {
            void define(VariantsArguments args);
        }

        public ProductQuery variants(ProductVariantConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductVariantConnectionQuery child = new ProductVariantConnectionQuery();
            queryDef.define(child);
            field("variants", args, child);
            return this;
        }

        public ProductQuery variants(VariantsArgumentsDefinition argsDef, ProductVariantConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            VariantsArguments a = new VariantsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            ProductVariantConnectionQuery child = new ProductVariantConnectionQuery();
            queryDef.define(child);
            field("variants", args, child);
            return this;
        }

        public static class ImagesArguments extends Selection.Arguments {
            public ImagesArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public ImagesArguments after(String value) {
                put("after", value);
                return this;
            }
            public ImagesArguments reverse(Boolean value) {
                put("reverse", value);
                return this;
            }
        }
        public interface ImagesArgumentsDefinition {
            void define(ImagesArguments args);
        }

        public ProductQuery images(ImageConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ImageConnectionQuery child = new ImageConnectionQuery();
            queryDef.define(child);
            field("images", args, child);
            return this;
        }

        public ProductQuery images(ImagesArgumentsDefinition argsDef, ImageConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ImagesArguments a = new ImagesArguments();
            argsDef.define(a);
            args.putAll(a.values());
            ImageConnectionQuery child = new ImageConnectionQuery();
            queryDef.define(child);
            field("images", args, child);
            return this;
        }

        public static class CollectionsArguments extends Selection.Arguments {
            public CollectionsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public CollectionsArguments after(String value) {
                put("after", value);
                return this;
            }
        }
        public interface CollectionsArgumentsDefinition {
            void define(CollectionsArguments args);
        }

        public ProductQuery collections(CollectionConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionConnectionQuery child = new CollectionConnectionQuery();
            queryDef.define(child);
            field("collections", args, child);
            return this;
        }

        public ProductQuery collections(CollectionsArgumentsDefinition argsDef, CollectionConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionsArguments a = new CollectionsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            CollectionConnectionQuery child = new CollectionConnectionQuery();
            queryDef.define(child);
            field("collections", args, child);
            return this;
        }

        public static class MetafieldsArguments extends Selection.Arguments {
            public MetafieldsArguments namespace(String value) {
                put("namespace", value);
                return this;
            }
            public MetafieldsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public MetafieldsArguments after(String value) {
                put("after", value);
                return this;
            }
        }
        public interface MetafieldsArgumentsDefinition {
            void define(MetafieldsArguments args);
        }

        public ProductQuery metafields(MetafieldConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MetafieldConnectionQuery child = new MetafieldConnectionQuery();
            queryDef.define(child);
            field("metafields", args, child);
            return this;
        }

        public ProductQuery metafields(MetafieldsArgumentsDefinition argsDef, MetafieldConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MetafieldsArguments a = new MetafieldsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            MetafieldConnectionQuery child = new MetafieldConnectionQuery();
            queryDef.define(child);
            field("metafields", args, child);
            return this;
        }

        public ProductQuery variantBySelectedOptions(List<SelectedOptionInput> selectedOptions, ProductVariantQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
        args.put("selectedOptions", selectedOptions);
            ProductVariantQuery child = new ProductVariantQuery();
            queryDef.define(child);
            field("variantBySelectedOptions", args, child);
            return this;
        }
    }

    public static class Product extends Response<Product> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "Product";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public Product setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public Product setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public String getHandle() {
            return Values.str(get("handle"));
        }

        public Product setHandle(String arg) {
            responseData.put("handle", arg);
            return this;
        }

        public String getDescriptionHtml() {
            return Values.str(get("descriptionHtml"));
        }

        public Product setDescriptionHtml(String arg) {
            responseData.put("descriptionHtml", arg);
            return this;
        }

        public List<String> getTags() {
            return Values.list(get("tags"), v -> Values.str(v));
        }

        public Product setTags(List<String> arg) {
            responseData.put("tags", arg);
            return this;
        }

        public String getVendor() {
            return Values.str(get("vendor"));
        }

        public Product setVendor(String arg) {
            responseData.put("vendor", arg);
            return this;
        }

        public String getProductType() {
            return Values.str(get("productType"));
        }

        public Product setProductType(String arg) {
            responseData.put("productType", arg);
            return this;
        }

        public Boolean getAvailableForSale() {
            return Values.bool(get("availableForSale"));
        }

        public Product setAvailableForSale(Boolean arg) {
            responseData.put("availableForSale", arg);
            return this;
        }

        public List<ProductOption> getOptions() {
            return (List<ProductOption>) get("options");
        }

        public Product setOptions(List<ProductOption> arg) {
            responseData.put("options", arg);
            return this;
        }

        public ProductVariantConnection getVariants() {
            return (ProductVariantConnection) get("variants");
        }

        public Product setVariants(ProductVariantConnection arg) {
            responseData.put("variants", arg);
            return this;
        }

        public ImageConnection getImages() {
            return (ImageConnection) get("images");
        }

        public Product setImages(ImageConnection arg) {
            responseData.put("images", arg);
            return this;
        }

        public CollectionConnection getCollections() {
            return (CollectionConnection) get("collections");
        }

        public Product setCollections(CollectionConnection arg) {
            responseData.put("collections", arg);
            return this;
        }

        public MetafieldConnection getMetafields() {
            return (MetafieldConnection) get("metafields");
        }

        public Product setMetafields(MetafieldConnection arg) {
            responseData.put("metafields", arg);
            return this;
        }

        public ProductVariant getVariantBySelectedOptions() {
            return (ProductVariant) get("variantBySelectedOptions");
        }

        public Product setVariantBySelectedOptions(ProductVariant arg) {
            responseData.put("variantBySelectedOptions", arg);
            return this;
        }
    }

    public interface ProductOptionQueryDefinition {
        void define(ProductOptionQuery _queryBuilder);
    }

    public static class ProductOptionQuery extends Selection {
        public ProductOptionQuery() {
            super("ProductOption");
        }

        public ProductOptionQuery name() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("name", args, null);
            return this;
        }

        public ProductOptionQuery values() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("values", args, null);
            return this;
        }
    }

    public static class ProductOption extends Response<ProductOption> {
        public String getGraphQlTypeName() {
            return "ProductOption";
        }

        public String getName() {
            return Values.str(get("name"));
        }

        public ProductOption setName(String arg) {
            responseData.put("name", arg);
            return this;
        }

        public List<String> getValues() {
            return Values.list(get("values"), v -> Values.str(v));
        }

        public ProductOption setValues(List<String> arg) {
            responseData.put("values", arg);
            return this;
        }
    }

    public interface ProductVariantQueryDefinition {
        void define(ProductVariantQuery _queryBuilder);
    }

    public static class ProductVariantQuery extends Selection {
        public ProductVariantQuery() {
            super("ProductVariant");
        }

        public ProductVariantQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public ProductVariantQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public ProductVariantQuery availableForSale() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("availableForSale", args, null);
            return this;
        }

        public ProductVariantQuery price() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("price", args, null);
            return this;
        }

        public ProductVariantQuery priceV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("priceV2", args, child);
            return this;
        }

        public ProductVariantQuery compareAtPrice() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("compareAtPrice", args, null);
            return this;
        }

        public ProductVariantQuery selectedOptions(SelectedOptionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            SelectedOptionQuery child = new SelectedOptionQuery();
            queryDef.define(child);
            field("selectedOptions", args, child);
            return this;
        }

        public ProductVariantQuery image(ImageQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ImageQuery child = new ImageQuery();
            queryDef.define(child);
            field("image", args, child);
            return this;
        }

        public ProductVariantQuery sku() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("sku", args, null);
            return this;
        }

        public ProductVariantQuery product(ProductQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductQuery child = new ProductQuery();
            queryDef.define(child);
            field("product", args, child);
            return this;
        }
    }

    public static class ProductVariant extends Response<ProductVariant> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "ProductVariant";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public ProductVariant setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public ProductVariant setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public Boolean getAvailableForSale() {
            return Values.bool(get("availableForSale"));
        }

        public ProductVariant setAvailableForSale(Boolean arg) {
            responseData.put("availableForSale", arg);
            return this;
        }

        public BigDecimal getPrice() {
            return Values.money(get("price"));
        }

        public ProductVariant setPrice(BigDecimal arg) {
            responseData.put("price", arg);
            return this;
        }

        public MoneyV2 getPriceV2() {
            return (MoneyV2) get("priceV2");
        }

        public ProductVariant setPriceV2(MoneyV2 arg) {
            responseData.put("priceV2", arg);
            return this;
        }

        public BigDecimal getCompareAtPrice() {
            return Values.money(get("compareAtPrice"));
        }

        public ProductVariant setCompareAtPrice(BigDecimal arg) {
            responseData.put("compareAtPrice", arg);
            return this;
        }

        public List<SelectedOption> getSelectedOptions() {
            return (List<SelectedOption>) get("selectedOptions");
        }

        public ProductVariant setSelectedOptions(List<SelectedOption> arg) {
            responseData.put("selectedOptions", arg);
            return this;
        }

        public Image getImage() {
            return (Image) get("image");
        }

        public ProductVariant setImage(Image arg) {
            responseData.put("image", arg);
            return this;
        }

        public String getSku() {
            return Values.str(get("sku"));
        }

        public ProductVariant setSku(String arg) {
            responseData.put("sku", arg);
            return this;
        }

        public Product getProduct() {
            return (Product) get("product");
        }

        public ProductVariant setProduct(Product arg) {
            responseData.put("product", arg);
            return this;
        }
    }

    public interface SelectedOptionQueryDefinition {
        void define(SelectedOptionQuery _queryBuilder);
    }

    public static class SelectedOptionQuery extends Selection {
        public SelectedOptionQuery() {
            super("SelectedOption");
        }

        public SelectedOptionQuery name() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("name", args, null);
            return this;
        }

        public SelectedOptionQuery value() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("value", args, null);
            return this;
        }
    }

    public static class SelectedOption extends Response<SelectedOption> {
        public String getGraphQlTypeName() {
            return "SelectedOption";
        }

        public String getName() {
            return Values.str(get("name"));
        }

        public SelectedOption setName(String arg) {
            responseData.put("name", arg);
            return this;
        }

        public String getValue() {
            return Values.str(get("value"));
        }

        public SelectedOption setValue(String arg) {
            responseData.put("value", arg);
            return this;
        }
    }

    public interface ImageQueryDefinition {
        void define(ImageQuery _queryBuilder);
    }

    public static class ImageQuery extends Selection {
        public ImageQuery() {
            super("Image");
        }

        public ImageQuery originalSrc() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("originalSrc", args, null);
            return this;
        }

        public ImageQuery transformedSrc() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("transformedSrc", args, null);
            return this;
        }

        public ImageQuery altText() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("altText", args, null);
            return this;
        }
    }

    public static class Image extends Response<Image> {
        public String getGraphQlTypeName() {
            return "Image";
        }

        public String getOriginalSrc() {
            return Values.str(get("originalSrc"));
        }

        public Image setOriginalSrc(String arg) {
            responseData.put("originalSrc", arg);
            return this;
        }

        public String getTransformedSrc() {
            return Values.str(get("transformedSrc"));
        }

        public Image setTransformedSrc(String arg) {
            responseData.put("transformedSrc", arg);
            return this;
        }

        public String getAltText() {
            return Values.str(get("altText"));
        }

        public Image setAltText(String arg) {
            responseData.put("altText", arg);
            return this;
        }
    }

    public interface MetafieldQueryDefinition {
        void define(MetafieldQuery _queryBuilder);
    }

    public static class MetafieldQuery extends Selection {
        public MetafieldQuery() {
            super("Metafield");
        }

        public MetafieldQuery namespace() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("namespace", args, null);
            return this;
        }

        public MetafieldQuery key() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("key", args, null);
            return this;
        }

        public MetafieldQuery value() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("value", args, null);
            return this;
        }
    }

    public static class Metafield extends Response<Metafield> {
        public String getGraphQlTypeName() {
            return "Metafield";
        }

        public String getNamespace() {
            return Values.str(get("namespace"));
        }

        public Metafield setNamespace(String arg) {
            responseData.put("namespace", arg);
            return this;
        }

        public String getKey() {
            return Values.str(get("key"));
        }

        public Metafield setKey(String arg) {
            responseData.put("key", arg);
            return this;
        }

        public String getValue() {
            return Values.str(get("value"));
        }

        public Metafield setValue(String arg) {
            responseData.put("value", arg);
            return this;
        }
    }

    public interface CollectionQueryDefinition {
        void define(CollectionQuery _queryBuilder);
    }

    public static class CollectionQuery extends Selection {
        public CollectionQuery() {
            super("Collection");
        }

        public CollectionQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public CollectionQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public CollectionQuery handle() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("handle", args, null);
            return this;
        }

        public CollectionQuery description() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("description", args, null);
            return this;
        }

        public CollectionQuery descriptionHtml() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("descriptionHtml", args, null);
            return this;
        }

        public CollectionQuery image(ImageQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ImageQuery child = new ImageQuery();
            queryDef.define(child);
            field("image", args, child);
            return this;
        }

        public static class ProductsArguments extends Selection.Arguments {
            public ProductsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public ProductsArguments after(String value) {
                put("after", value);
                return this;
            }
            public ProductsArguments sortKey(ProductCollectionSortKeys value) {
                put("sortKey", value);
                return this;
            }
            public ProductsArguments reverse(Boolean value) {
                put("reverse", value);
                return this;
            }
        }
        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments args);
        }

        public CollectionQuery products(ProductConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductConnectionQuery child = new ProductConnectionQuery();
            queryDef.define(child);
            field("products", args, child);
            return this;
        }

        public CollectionQuery products(ProductsArgumentsDefinition argsDef, ProductConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductsArguments a = new ProductsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            ProductConnectionQuery child = new ProductConnectionQuery();
            queryDef.define(child);
            field("products", args, child);
            return this;
        }
    }

    public static class Collection extends Response<Collection> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "Collection";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public Collection setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public Collection setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public String getHandle() {
            return Values.str(get("handle"));
        }

        public Collection setHandle(String arg) {
            responseData.put("handle", arg);
            return this;
        }

        public String getDescription() {
            return Values.str(get("description"));
        }

        public Collection setDescription(String arg) {
            responseData.put("description", arg);
            return this;
        }

        public String getDescriptionHtml() {
            return Values.str(get("descriptionHtml"));
        }

        public Collection setDescriptionHtml(String arg) {
            responseData.put("descriptionHtml", arg);
            return this;
        }

        public Image getImage() {
            return (Image) get("image");
        }

        public Collection setImage(Image arg) {
            responseData.put("image", arg);
            return this;
        }

        public ProductConnection getProducts() {
            return (ProductConnection) get("products");
        }

        public Collection setProducts(ProductConnection arg) {
            responseData.put("products", arg);
            return this;
        }
    }

    public interface PageInfoQueryDefinition {
        void define(PageInfoQuery _queryBuilder);
    }

    public static class PageInfoQuery extends Selection {
        public PageInfoQuery() {
            super("PageInfo");
        }

        public PageInfoQuery hasNextPage() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("hasNextPage", args, null);
            return this;
        }
    }

    public static class PageInfo extends Response<PageInfo> {
        public String getGraphQlTypeName() {
            return "PageInfo";
        }

        public Boolean getHasNextPage() {
            return Values.bool(get("hasNextPage"));
        }

        public PageInfo setHasNextPage(Boolean arg) {
            responseData.put("hasNextPage", arg);
            return this;
        }
    }

    public interface CheckoutQueryDefinition {
        void define(CheckoutQuery _queryBuilder);
    }

    public static class CheckoutQuery extends Selection {
        public CheckoutQuery() {
            super("Checkout");
        }

        public CheckoutQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public CheckoutQuery ready() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("ready", args, null);
            return this;
        }

        public CheckoutQuery requiresShipping() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("requiresShipping", args, null);
            return this;
        }

        public CheckoutQuery taxesIncluded() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("taxesIncluded", args, null);
            return this;
        }

        public CheckoutQuery taxExempt() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("taxExempt", args, null);
            return this;
        }

        public CheckoutQuery email() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("email", args, null);
            return this;
        }

        public CheckoutQuery note() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("note", args, null);
            return this;
        }

        public CheckoutQuery webUrl() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("webUrl", args, null);
            return this;
        }

        public CheckoutQuery currencyCode() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("currencyCode", args, null);
            return this;
        }

        public CheckoutQuery subtotalPrice() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("subtotalPrice", args, null);
            return this;
        }

        public CheckoutQuery totalTax() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("totalTax", args, null);
            return this;
        }

        public CheckoutQuery totalPrice() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("totalPrice", args, null);
            return this;
        }

        public CheckoutQuery paymentDue() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("paymentDue", args, null);
            return this;
        }

        public CheckoutQuery subtotalPriceV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("subtotalPriceV2", args, child);
            return this;
        }

        public CheckoutQuery totalTaxV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("totalTaxV2", args, child);
            return this;
        }

        public CheckoutQuery totalPriceV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("totalPriceV2", args, child);
            return this;
        }

        public CheckoutQuery paymentDueV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("paymentDueV2", args, child);
            return this;
        }

        public static class DiscountApplicationsArguments extends Selection.Arguments {
            public DiscountApplicationsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public DiscountApplicationsArguments after(String value) {
                put("after", value);
                return this;
            }
        }
        public interface DiscountApplicationsArgumentsDefinition {
            void define(DiscountApplicationsArguments args);
        }

        public CheckoutQuery discountApplications(DiscountApplicationConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DiscountApplicationConnectionQuery child = new DiscountApplicationConnectionQuery();
            queryDef.define(child);
            field("discountApplications", args, child);
            return this;
        }

        public CheckoutQuery discountApplications(DiscountApplicationsArgumentsDefinition argsDef, DiscountApplicationConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DiscountApplicationsArguments a = new DiscountApplicationsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            DiscountApplicationConnectionQuery child = new DiscountApplicationConnectionQuery();
            queryDef.define(child);
            field("discountApplications", args, child);
            return this;
        }

        public CheckoutQuery shippingDiscountAllocations(DiscountAllocationQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DiscountAllocationQuery child = new DiscountAllocationQuery();
            queryDef.define(child);
            field("shippingDiscountAllocations", args, child);
            return this;
        }

        public CheckoutQuery appliedGiftCards(AppliedGiftCardQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            AppliedGiftCardQuery child = new AppliedGiftCardQuery();
            queryDef.define(child);
            field("appliedGiftCards", args, child);
            return this;
        }

        public CheckoutQuery shippingAddress(MailingAddressQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MailingAddressQuery child = new MailingAddressQuery();
            queryDef.define(child);
            field("shippingAddress", args, child);
            return this;
        }

        public CheckoutQuery shippingLine(ShippingRateQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ShippingRateQuery child = new ShippingRateQuery();
            queryDef.define(child);
            field("shippingLine", args, child);
            return this;
        }

        public CheckoutQuery availableShippingRates(AvailableShippingRatesQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            AvailableShippingRatesQuery child = new AvailableShippingRatesQuery();
            queryDef.define(child);
            field("availableShippingRates", args, child);
            return this;
        }

        public static class LineItemsArguments extends Selection.Arguments {
            public LineItemsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public LineItemsArguments after(String value) {
                put("after", value);
                return this;
            }
        }
        public interface LineItemsArgumentsDefinition {
            void define(LineItemsArguments args);
        }

        public CheckoutQuery lineItems(CheckoutLineItemConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutLineItemConnectionQuery child = new CheckoutLineItemConnectionQuery();
            queryDef.define(child);
            field("lineItems", args, child);
            return this;
        }

        public CheckoutQuery lineItems(LineItemsArgumentsDefinition argsDef, CheckoutLineItemConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            LineItemsArguments a = new LineItemsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            CheckoutLineItemConnectionQuery child = new CheckoutLineItemConnectionQuery();
            queryDef.define(child);
            field("lineItems", args, child);
            return this;
        }

        public CheckoutQuery order(OrderQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrderQuery child = new OrderQuery();
            queryDef.define(child);
            field("order", args, child);
            return this;
        }
    }

    public static class Checkout extends Response<Checkout> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "Checkout";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public Checkout setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public Boolean getReady() {
            return Values.bool(get("ready"));
        }

        public Checkout setReady(Boolean arg) {
            responseData.put("ready", arg);
            return this;
        }

        public Boolean getRequiresShipping() {
            return Values.bool(get("requiresShipping"));
        }

        public Checkout setRequiresShipping(Boolean arg) {
            responseData.put("requiresShipping", arg);
            return this;
        }

        public Boolean getTaxesIncluded() {
            return Values.bool(get("taxesIncluded"));
        }

        public Checkout setTaxesIncluded(Boolean arg) {
            responseData.put("taxesIncluded", arg);
            return this;
        }

        public Boolean getTaxExempt() {
            return Values.bool(get("taxExempt"));
        }

        public Checkout setTaxExempt(Boolean arg) {
            responseData.put("taxExempt", arg);
            return this;
        }

        public String getEmail() {
            return Values.str(get("email"));
        }

        public Checkout setEmail(String arg) {
            responseData.put("email", arg);
            return this;
        }

        public String getNote() {
            return Values.str(get("note"));
        }

        public Checkout setNote(String arg) {
            responseData.put("note", arg);
            return this;
        }

        public String getWebUrl() {
            return Values.str(get("webUrl"));
        }

        public Checkout setWebUrl(String arg) {
            responseData.put("webUrl", arg);
            return this;
        }

        public CurrencyCode getCurrencyCode() {
            return CurrencyCode.fromGraphQl(Values.str(get("currencyCode")));
        }

        public Checkout setCurrencyCode(CurrencyCode arg) {
            responseData.put("currencyCode", arg);
            return this;
        }

        public BigDecimal getSubtotalPrice() {
            return Values.money(get("subtotalPrice"));
        }

        public Checkout setSubtotalPrice(BigDecimal arg) {
            responseData.put("subtotalPrice", arg);
            return this;
        }

        public BigDecimal getTotalTax() {
            return Values.money(get("totalTax"));
        }

        public Checkout setTotalTax(BigDecimal arg) {
            responseData.put("totalTax", arg);
            return this;
        }

        public BigDecimal getTotalPrice() {
            return Values.money(get("totalPrice"));
        }

        public Checkout setTotalPrice(BigDecimal arg) {
            responseData.put("totalPrice", arg);
            return this;
        }

        public BigDecimal getPaymentDue() {
            return Values.money(get("paymentDue"));
        }

        public Checkout setPaymentDue(BigDecimal arg) {
            responseData.put("paymentDue", arg);
            return this;
        }

        public MoneyV2 getSubtotalPriceV2() {
            return (MoneyV2) get("subtotalPriceV2");
        }

        public Checkout setSubtotalPriceV2(MoneyV2 arg) {
            responseData.put("subtotalPriceV2", arg);
            return this;
        }

        public MoneyV2 getTotalTaxV2() {
            return (MoneyV2) get("totalTaxV2");
        }

        public Checkout setTotalTaxV2(MoneyV2 arg) {
            responseData.put("totalTaxV2", arg);
            return this;
        }

        public MoneyV2 getTotalPriceV2() {
            return (MoneyV2) get("totalPriceV2");
        }

        public Checkout setTotalPriceV2(MoneyV2 arg) {
            responseData.put("totalPriceV2", arg);
            return this;
        }

        public MoneyV2 getPaymentDueV2() {
            return (MoneyV2) get("paymentDueV2");
        }

        public Checkout setPaymentDueV2(MoneyV2 arg) {
            responseData.put("paymentDueV2", arg);
            return this;
        }

        public DiscountApplicationConnection getDiscountApplications() {
            return (DiscountApplicationConnection) get("discountApplications");
        }

        public Checkout setDiscountApplications(DiscountApplicationConnection arg) {
            responseData.put("discountApplications", arg);
            return this;
        }

        public List<DiscountAllocation> getShippingDiscountAllocations() {
            return (List<DiscountAllocation>) get("shippingDiscountAllocations");
        }

        public Checkout setShippingDiscountAllocations(List<DiscountAllocation> arg) {
            responseData.put("shippingDiscountAllocations", arg);
            return this;
        }

        public List<AppliedGiftCard> getAppliedGiftCards() {
            return (List<AppliedGiftCard>) get("appliedGiftCards");
        }

        public Checkout setAppliedGiftCards(List<AppliedGiftCard> arg) {
            responseData.put("appliedGiftCards", arg);
            return this;
        }

        public MailingAddress getShippingAddress() {
            return (MailingAddress) get("shippingAddress");
        }

        public Checkout setShippingAddress(MailingAddress arg) {
            responseData.put("shippingAddress", arg);
            return this;
        }

        public ShippingRate getShippingLine() {
            return (ShippingRate) get("shippingLine");
        }

        public Checkout setShippingLine(ShippingRate arg) {
            responseData.put("shippingLine", arg);
            return this;
        }

        public AvailableShippingRates getAvailableShippingRates() {
            return (AvailableShippingRates) get("availableShippingRates");
        }

        public Checkout setAvailableShippingRates(AvailableShippingRates arg) {
            responseData.put("availableShippingRates", arg);
            return this;
        }

        public CheckoutLineItemConnection getLineItems() {
            return (CheckoutLineItemConnection) get("lineItems");
        }

        public Checkout setLineItems(CheckoutLineItemConnection arg) {
            responseData.put("lineItems", arg);
            return this;
        }

        public Order getOrder() {
            return (Order) get("order");
        }

        public Checkout setOrder(Order arg) {
            responseData.put("order", arg);
            return this;
        }
    }

    public interface AvailableShippingRatesQueryDefinition {
        void define(AvailableShippingRatesQuery _queryBuilder);
    }

    public static class AvailableShippingRatesQuery extends Selection {
        public AvailableShippingRatesQuery() {
            super("AvailableShippingRates");
        }

        public AvailableShippingRatesQuery ready() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("ready", args, null);
            return this;
        }

        public AvailableShippingRatesQuery shippingRates(ShippingRateQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ShippingRateQuery child = new ShippingRateQuery();
            queryDef.define(child);
            field("shippingRates", args, child);
            return this;
        }
    }

    public static class AvailableShippingRates extends Response<AvailableShippingRates> {
        public String getGraphQlTypeName() {
            return "AvailableShippingRates";
        }

        public Boolean getReady() {
            return Values.bool(get("ready"));
        }

        public AvailableShippingRates setReady(Boolean arg) {
            responseData.put("ready", arg);
            return this;
        }

        public List<ShippingRate> getShippingRates() {
            return (List<ShippingRate>) get("shippingRates");
        }

        public AvailableShippingRates setShippingRates(List<ShippingRate> arg) {
            responseData.put("shippingRates", arg);
            return this;
        }
    }

    public interface ShippingRateQueryDefinition {
        void define(ShippingRateQuery _queryBuilder);
    }

    public static class ShippingRateQuery extends Selection {
        public ShippingRateQuery() {
            super("ShippingRate");
        }

        public ShippingRateQuery handle() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("handle", args, null);
            return this;
        }

        public ShippingRateQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public ShippingRateQuery price() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("price", args, null);
            return this;
        }

        public ShippingRateQuery priceV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("priceV2", args, child);
            return this;
        }
    }

    public static class ShippingRate extends Response<ShippingRate> {
        public String getGraphQlTypeName() {
            return "ShippingRate";
        }

        public String getHandle() {
            return Values.str(get("handle"));
        }

        public ShippingRate setHandle(String arg) {
            responseData.put("handle", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public ShippingRate setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public BigDecimal getPrice() {
            return Values.money(get("price"));
        }

        public ShippingRate setPrice(BigDecimal arg) {
            responseData.put("price", arg);
            return this;
        }

        public MoneyV2 getPriceV2() {
            return (MoneyV2) get("priceV2");
        }

        public ShippingRate setPriceV2(MoneyV2 arg) {
            responseData.put("priceV2", arg);
            return this;
        }
    }

    public interface CheckoutLineItemQueryDefinition {
        void define(CheckoutLineItemQuery _queryBuilder);
    }

    public static class CheckoutLineItemQuery extends Selection {
        public CheckoutLineItemQuery() {
            super("CheckoutLineItem");
        }

        public CheckoutLineItemQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public CheckoutLineItemQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public CheckoutLineItemQuery quantity() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("quantity", args, null);
            return this;
        }

        public CheckoutLineItemQuery variant(ProductVariantQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductVariantQuery child = new ProductVariantQuery();
            queryDef.define(child);
            field("variant", args, child);
            return this;
        }

        public CheckoutLineItemQuery discountAllocations(DiscountAllocationQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DiscountAllocationQuery child = new DiscountAllocationQuery();
            queryDef.define(child);
            field("discountAllocations", args, child);
            return this;
        }

        public CheckoutLineItemQuery customAttributes(AttributeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            AttributeQuery child = new AttributeQuery();
            queryDef.define(child);
            field("customAttributes", args, child);
            return this;
        }
    }

    public static class CheckoutLineItem extends Response<CheckoutLineItem> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "CheckoutLineItem";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public CheckoutLineItem setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public CheckoutLineItem setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public Integer getQuantity() {
            return Values.integer(get("quantity"));
        }

        public CheckoutLineItem setQuantity(Integer arg) {
            responseData.put("quantity", arg);
            return this;
        }

        public ProductVariant getVariant() {
            return (ProductVariant) get("variant");
        }

        public CheckoutLineItem setVariant(ProductVariant arg) {
            responseData.put("variant", arg);
            return this;
        }

        public List<DiscountAllocation> getDiscountAllocations() {
            return (List<DiscountAllocation>) get("discountAllocations");
        }

        public CheckoutLineItem setDiscountAllocations(List<DiscountAllocation> arg) {
            responseData.put("discountAllocations", arg);
            return this;
        }

        public List<Attribute> getCustomAttributes() {
            return (List<Attribute>) get("customAttributes");
        }

        public CheckoutLineItem setCustomAttributes(List<Attribute> arg) {
            responseData.put("customAttributes", arg);
            return this;
        }
    }

    public interface AttributeQueryDefinition {
        void define(AttributeQuery _queryBuilder);
    }

    public static class AttributeQuery extends Selection {
        public AttributeQuery() {
            super("Attribute");
        }

        public AttributeQuery key() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("key", args, null);
            return this;
        }

        public AttributeQuery value() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("value", args, null);
            return this;
        }
    }

    public static class Attribute extends Response<Attribute> {
        public String getGraphQlTypeName() {
            return "Attribute";
        }

        public String getKey() {
            return Values.str(get("key"));
        }

        public Attribute setKey(String arg) {
            responseData.put("key", arg);
            return this;
        }

        public String getValue() {
            return Values.str(get("value"));
        }

        public Attribute setValue(String arg) {
            responseData.put("value", arg);
            return this;
        }
    }

    public interface DiscountAllocationQueryDefinition {
        void define(DiscountAllocationQuery _queryBuilder);
    }

    public static class DiscountAllocationQuery extends Selection {
        public DiscountAllocationQuery() {
            super("DiscountAllocation");
        }

        public DiscountAllocationQuery allocatedAmount(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("allocatedAmount", args, child);
            return this;
        }

        public DiscountAllocationQuery discountApplication(DiscountApplicationQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DiscountApplicationQuery child = new DiscountApplicationQuery();
            queryDef.define(child);
            field("discountApplication", args, child);
            return this;
        }
    }

    public static class DiscountAllocation extends Response<DiscountAllocation> {
        public String getGraphQlTypeName() {
            return "DiscountAllocation";
        }

        public MoneyV2 getAllocatedAmount() {
            return (MoneyV2) get("allocatedAmount");
        }

        public DiscountAllocation setAllocatedAmount(MoneyV2 arg) {
            responseData.put("allocatedAmount", arg);
            return this;
        }

        public DiscountApplication getDiscountApplication() {
            return (DiscountApplication) get("discountApplication");
        }

        public DiscountAllocation setDiscountApplication(DiscountApplication arg) {
            responseData.put("discountApplication", arg);
            return this;
        }
    }

    public interface DiscountCodeApplicationQueryDefinition {
        void define(DiscountCodeApplicationQuery _queryBuilder);
    }

    public static class DiscountCodeApplicationQuery extends Selection {
        public DiscountCodeApplicationQuery() {
            super("DiscountCodeApplication");
        }

        public DiscountCodeApplicationQuery targetType() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetType", args, null);
            return this;
        }

        public DiscountCodeApplicationQuery targetSelection() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetSelection", args, null);
            return this;
        }

        public DiscountCodeApplicationQuery allocationMethod() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("allocationMethod", args, null);
            return this;
        }

        public DiscountCodeApplicationQuery code() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("code", args, null);
            return this;
        }

        public DiscountCodeApplicationQuery applicable() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("applicable", args, null);
            return this;
        }
    }

    public static class DiscountCodeApplication extends Response<DiscountCodeApplication> implements DiscountApplication {
        public String getGraphQlTypeName() {
            return "DiscountCodeApplication";
        }

        public DiscountApplicationTargetType getTargetType() {
            return DiscountApplicationTargetType.fromGraphQl(Values.str(get("targetType")));
        }

        public DiscountCodeApplication setTargetType(DiscountApplicationTargetType arg) {
            responseData.put("targetType", arg);
            return this;
        }

        public DiscountApplicationTargetSelection getTargetSelection() {
            return DiscountApplicationTargetSelection.fromGraphQl(Values.str(get("targetSelection")));
        }

        public DiscountCodeApplication setTargetSelection(DiscountApplicationTargetSelection arg) {
            responseData.put("targetSelection", arg);
            return this;
        }

        public DiscountApplicationAllocationMethod getAllocationMethod() {
            return DiscountApplicationAllocationMethod.fromGraphQl(Values.str(get("allocationMethod")));
        }

        public DiscountCodeApplication setAllocationMethod(DiscountApplicationAllocationMethod arg) {
            responseData.put("allocationMethod", arg);
            return this;
        }

        public String getCode() {
            return Values.str(get("code"));
        }

        public DiscountCodeApplication setCode(String arg) {
            responseData.put("code", arg);
            return this;
        }

        public Boolean getApplicable() {
            return Values.bool(get("applicable"));
        }

        public DiscountCodeApplication setApplicable(Boolean arg) {
            responseData.put("applicable", arg);
            return this;
        }
    }

    public interface ManualDiscountApplicationQueryDefinition {
        void define(ManualDiscountApplicationQuery _queryBuilder);
    }

    public static class ManualDiscountApplicationQuery extends Selection {
        public ManualDiscountApplicationQuery() {
            super("ManualDiscountApplication");
        }

        public ManualDiscountApplicationQuery targetType() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetType", args, null);
            return this;
        }

        public ManualDiscountApplicationQuery targetSelection() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetSelection", args, null);
            return this;
        }

        public ManualDiscountApplicationQuery allocationMethod() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("allocationMethod", args, null);
            return this;
        }

        public ManualDiscountApplicationQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public ManualDiscountApplicationQuery description() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("description", args, null);
            return this;
        }
    }

    public static class ManualDiscountApplication extends Response<ManualDiscountApplication> implements DiscountApplication {
        public String getGraphQlTypeName() {
            return "ManualDiscountApplication";
        }

        public DiscountApplicationTargetType getTargetType() {
            return DiscountApplicationTargetType.fromGraphQl(Values.str(get("targetType")));
        }

        public ManualDiscountApplication setTargetType(DiscountApplicationTargetType arg) {
            responseData.put("targetType", arg);
            return this;
        }

        public DiscountApplicationTargetSelection getTargetSelection() {
            return DiscountApplicationTargetSelection.fromGraphQl(Values.str(get("targetSelection")));
        }

        public ManualDiscountApplication setTargetSelection(DiscountApplicationTargetSelection arg) {
            responseData.put("targetSelection", arg);
            return this;
        }

        public DiscountApplicationAllocationMethod getAllocationMethod() {
            return DiscountApplicationAllocationMethod.fromGraphQl(Values.str(get("allocationMethod")));
        }

        public ManualDiscountApplication setAllocationMethod(DiscountApplicationAllocationMethod arg) {
            responseData.put("allocationMethod", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public ManualDiscountApplication setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public String getDescription() {
            return Values.str(get("description"));
        }

        public ManualDiscountApplication setDescription(String arg) {
            responseData.put("description", arg);
            return this;
        }
    }

    public interface ScriptDiscountApplicationQueryDefinition {
        void define(ScriptDiscountApplicationQuery _queryBuilder);
    }

    public static class ScriptDiscountApplicationQuery extends Selection {
        public ScriptDiscountApplicationQuery() {
            super("ScriptDiscountApplication");
        }

        public ScriptDiscountApplicationQuery targetType() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetType", args, null);
            return this;
        }

        public ScriptDiscountApplicationQuery targetSelection() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetSelection", args, null);
            return this;
        }

        public ScriptDiscountApplicationQuery allocationMethod() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("allocationMethod", args, null);
            return this;
        }

        public ScriptDiscountApplicationQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public ScriptDiscountApplicationQuery description() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("description", args, null);
            return this;
        }
    }

    public static class ScriptDiscountApplication extends Response<ScriptDiscountApplication> implements DiscountApplication {
        public String getGraphQlTypeName() {
            return "ScriptDiscountApplication";
        }

        public DiscountApplicationTargetType getTargetType() {
            return DiscountApplicationTargetType.fromGraphQl(Values.str(get("targetType")));
        }

        public ScriptDiscountApplication setTargetType(DiscountApplicationTargetType arg) {
            responseData.put("targetType", arg);
            return this;
        }

        public DiscountApplicationTargetSelection getTargetSelection() {
            return DiscountApplicationTargetSelection.fromGraphQl(Values.str(get("targetSelection")));
        }

        public ScriptDiscountApplication setTargetSelection(DiscountApplicationTargetSelection arg) {
            responseData.put("targetSelection", arg);
            return this;
        }

        public DiscountApplicationAllocationMethod getAllocationMethod() {
            return DiscountApplicationAllocationMethod.fromGraphQl(Values.str(get("allocationMethod")));
        }

        public ScriptDiscountApplication setAllocationMethod(DiscountApplicationAllocationMethod arg) {
            responseData.put("allocationMethod", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public ScriptDiscountApplication setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public String getDescription() {
            return Values.str(get("description"));
        }

        public ScriptDiscountApplication setDescription(String arg) {
            responseData.put("description", arg);
            return this;
        }
    }

    public interface AutomaticDiscountApplicationQueryDefinition {
        void define(AutomaticDiscountApplicationQuery _queryBuilder);
    }

    public static class AutomaticDiscountApplicationQuery extends Selection {
        public AutomaticDiscountApplicationQuery() {
            super("AutomaticDiscountApplication");
        }

        public AutomaticDiscountApplicationQuery targetType() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetType", args, null);
            return this;
        }

        public AutomaticDiscountApplicationQuery targetSelection() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("targetSelection", args, null);
            return this;
        }

        public AutomaticDiscountApplicationQuery allocationMethod() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("allocationMethod", args, null);
            return this;
        }

        public AutomaticDiscountApplicationQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }
    }

    public static class AutomaticDiscountApplication extends Response<AutomaticDiscountApplication> implements DiscountApplication {
        public String getGraphQlTypeName() {
            return "AutomaticDiscountApplication";
        }

        public DiscountApplicationTargetType getTargetType() {
            return DiscountApplicationTargetType.fromGraphQl(Values.str(get("targetType")));
        }

        public AutomaticDiscountApplication setTargetType(DiscountApplicationTargetType arg) {
            responseData.put("targetType", arg);
            return this;
        }

        public DiscountApplicationTargetSelection getTargetSelection() {
            return DiscountApplicationTargetSelection.fromGraphQl(Values.str(get("targetSelection")));
        }

        public AutomaticDiscountApplication setTargetSelection(DiscountApplicationTargetSelection arg) {
            responseData.put("targetSelection", arg);
            return this;
        }

        public DiscountApplicationAllocationMethod getAllocationMethod() {
            return DiscountApplicationAllocationMethod.fromGraphQl(Values.str(get("allocationMethod")));
        }

        public AutomaticDiscountApplication setAllocationMethod(DiscountApplicationAllocationMethod arg) {
            responseData.put("allocationMethod", arg);
            return this;
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public AutomaticDiscountApplication setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }
    }

    public interface AppliedGiftCardQueryDefinition {
        void define(AppliedGiftCardQuery _queryBuilder);
    }

    public static class AppliedGiftCardQuery extends Selection {
        public AppliedGiftCardQuery() {
            super("AppliedGiftCard");
        }

        public AppliedGiftCardQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public AppliedGiftCardQuery amountUsed() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("amountUsed", args, null);
            return this;
        }

        public AppliedGiftCardQuery amountUsedV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("amountUsedV2", args, child);
            return this;
        }

        public AppliedGiftCardQuery balance() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("balance", args, null);
            return this;
        }

        public AppliedGiftCardQuery balanceV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("balanceV2", args, child);
            return this;
        }

        public AppliedGiftCardQuery lastCharacters() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("lastCharacters", args, null);
            return this;
        }
    }

    public static class AppliedGiftCard extends Response<AppliedGiftCard> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "AppliedGiftCard";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public AppliedGiftCard setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public BigDecimal getAmountUsed() {
            return Values.money(get("amountUsed"));
        }

        public AppliedGiftCard setAmountUsed(BigDecimal arg) {
            responseData.put("amountUsed", arg);
            return this;
        }

        public MoneyV2 getAmountUsedV2() {
            return (MoneyV2) get("amountUsedV2");
        }

        public AppliedGiftCard setAmountUsedV2(MoneyV2 arg) {
            responseData.put("amountUsedV2", arg);
            return this;
        }

        public BigDecimal getBalance() {
            return Values.money(get("balance"));
        }

        public AppliedGiftCard setBalance(BigDecimal arg) {
            responseData.put("balance", arg);
            return this;
        }

        public MoneyV2 getBalanceV2() {
            return (MoneyV2) get("balanceV2");
        }

        public AppliedGiftCard setBalanceV2(MoneyV2 arg) {
            responseData.put("balanceV2", arg);
            return this;
        }

        public String getLastCharacters() {
            return Values.str(get("lastCharacters"));
        }

        public AppliedGiftCard setLastCharacters(String arg) {
            responseData.put("lastCharacters", arg);
            return this;
        }
    }

    public interface MailingAddressQueryDefinition {
        void define(MailingAddressQuery _queryBuilder);
    }

    public static class MailingAddressQuery extends Selection {
        public MailingAddressQuery() {
            super("MailingAddress");
        }

        public MailingAddressQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public MailingAddressQuery firstName() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("firstName", args, null);
            return this;
        }

        public MailingAddressQuery lastName() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("lastName", args, null);
            return this;
        }

        public MailingAddressQuery phone() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("phone", args, null);
            return this;
        }

        public MailingAddressQuery address1() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("address1", args, null);
            return this;
        }

        public MailingAddressQuery address2() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("address2", args, null);
            return this;
        }

        public MailingAddressQuery city() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("city", args, null);
            return this;
        }

        public MailingAddressQuery country() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("country", args, null);
            return this;
        }

        public MailingAddressQuery countryCode() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("countryCode", args, null);
            return this;
        }

        public MailingAddressQuery countryCodeV2() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("countryCodeV2", args, null);
            return this;
        }

        public MailingAddressQuery province() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("province", args, null);
            return this;
        }

        public MailingAddressQuery provinceCode() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("provinceCode", args, null);
            return this;
        }

        public MailingAddressQuery zip() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("zip", args, null);
            return this;
        }
    }

    public static class MailingAddress extends Response<MailingAddress> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "MailingAddress";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public MailingAddress setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public String getFirstName() {
            return Values.str(get("firstName"));
        }

        public MailingAddress setFirstName(String arg) {
            responseData.put("firstName", arg);
            return this;
        }

        public String getLastName() {
            return Values.str(get("lastName"));
        }

        public MailingAddress setLastName(String arg) {
            responseData.put("lastName", arg);
            return this;
        }

        public String getPhone() {
            return Values.str(get("phone"));
        }

        public MailingAddress setPhone(String arg) {
            responseData.put("phone", arg);
            return this;
        }

        public String getAddress1() {
            return Values.str(get("address1"));
        }

        public MailingAddress setAddress1(String arg) {
            responseData.put("address1", arg);
            return this;
        }

        public String getAddress2() {
            return Values.str(get("address2"));
        }

        public MailingAddress setAddress2(String arg) {
            responseData.put("address2", arg);
            return this;
        }

        public String getCity() {
            return Values.str(get("city"));
        }

        public MailingAddress setCity(String arg) {
            responseData.put("city", arg);
            return this;
        }

        public String getCountry() {
            return Values.str(get("country"));
        }

        public MailingAddress setCountry(String arg) {
            responseData.put("country", arg);
            return this;
        }

        public String getCountryCode() {
            return Values.str(get("countryCode"));
        }

        public MailingAddress setCountryCode(String arg) {
            responseData.put("countryCode", arg);
            return this;
        }

        public CountryCode getCountryCodeV2() {
            return CountryCode.fromGraphQl(Values.str(get("countryCodeV2")));
        }

        public MailingAddress setCountryCodeV2(CountryCode arg) {
            responseData.put("countryCodeV2", arg);
            return this;
        }

        public String getProvince() {
            return Values.str(get("province"));
        }

        public MailingAddress setProvince(String arg) {
            responseData.put("province", arg);
            return this;
        }

        public String getProvinceCode() {
            return Values.str(get("provinceCode"));
        }

        public MailingAddress setProvinceCode(String arg) {
            responseData.put("provinceCode", arg);
            return this;
        }

        public String getZip() {
            return Values.str(get("zip"));
        }

        public MailingAddress setZip(String arg) {
            responseData.put("zip", arg);
            return this;
        }
    }

    public interface PaymentQueryDefinition {
        void define(PaymentQuery _queryBuilder);
    }

    public static class PaymentQuery extends Selection {
        public PaymentQuery() {
            super("Payment");
        }

        public PaymentQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public PaymentQuery idempotencyKey() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("idempotencyKey", args, null);
            return this;
        }

        public PaymentQuery ready() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("ready", args, null);
            return this;
        }

        public PaymentQuery test() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("test", args, null);
            return this;
        }

        public PaymentQuery amount() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("amount", args, null);
            return this;
        }

        public PaymentQuery errorMessage() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("errorMessage", args, null);
            return this;
        }

        public PaymentQuery transaction(TransactionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            TransactionQuery child = new TransactionQuery();
            queryDef.define(child);
            field("transaction", args, child);
            return this;
        }

        public PaymentQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public PaymentQuery creditCard(CreditCardQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CreditCardQuery child = new CreditCardQuery();
            queryDef.define(child);
            field("creditCard", args, child);
            return this;
        }
    }

    public static class Payment extends Response<Payment> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "Payment";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public Payment setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public String getIdempotencyKey() {
            return Values.str(get("idempotencyKey"));
        }

        public Payment setIdempotencyKey(String arg) {
            responseData.put("idempotencyKey", arg);
            return this;
        }

        public Boolean getReady() {
            return Values.bool(get("ready"));
        }

        public Payment setReady(Boolean arg) {
            responseData.put("ready", arg);
            return this;
        }

        public Boolean getTest() {
            return Values.bool(get("test"));
        }

        public Payment setTest(Boolean arg) {
            responseData.put("test", arg);
            return this;
        }

        public BigDecimal getAmount() {
            return Values.money(get("amount"));
        }

        public Payment setAmount(BigDecimal arg) {
            responseData.put("amount", arg);
            return this;
        }

        public String getErrorMessage() {
            return Values.str(get("errorMessage"));
        }

        public Payment setErrorMessage(String arg) {
            responseData.put("errorMessage", arg);
            return this;
        }

        public Transaction getTransaction() {
            return (Transaction) get("transaction");
        }

        public Payment setTransaction(Transaction arg) {
            responseData.put("transaction", arg);
            return this;
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public Payment setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public CreditCard getCreditCard() {
            return (CreditCard) get("creditCard");
        }

        public Payment setCreditCard(CreditCard arg) {
            responseData.put("creditCard", arg);
            return this;
        }
    }

    public interface TransactionQueryDefinition {
        void define(TransactionQuery _queryBuilder);
    }

    public static class TransactionQuery extends Selection {
        public TransactionQuery() {
            super("Transaction");
        }

        public TransactionQuery kind() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("kind", args, null);
            return this;
        }

        public TransactionQuery status() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("status", args, null);
            return this;
        }

        public TransactionQuery statusV2() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("statusV2", args, null);
            return this;
        }

        public TransactionQuery test() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("test", args, null);
            return this;
        }
    }

    public static class Transaction extends Response<Transaction> {
        public String getGraphQlTypeName() {
            return "Transaction";
        }

        public TransactionKind getKind() {
            return TransactionKind.fromGraphQl(Values.str(get("kind")));
        }

        public Transaction setKind(TransactionKind arg) {
            responseData.put("kind", arg);
            return this;
        }

        public TransactionStatus getStatus() {
            return TransactionStatus.fromGraphQl(Values.str(get("status")));
        }

        public Transaction setStatus(TransactionStatus arg) {
            responseData.put("status", arg);
            return this;
        }

        public TransactionStatus getStatusV2() {
            return TransactionStatus.fromGraphQl(Values.str(get("statusV2")));
        }

        public Transaction setStatusV2(TransactionStatus arg) {
            responseData.put("statusV2", arg);
            return this;
        }

        public Boolean getTest() {
            return Values.bool(get("test"));
        }

        public Transaction setTest(Boolean arg) {
            responseData.put("test", arg);
            return this;
        }
    }

    public interface CreditCardQueryDefinition {
        void define(CreditCardQuery _queryBuilder);
    }

    public static class CreditCardQuery extends Selection {
        public CreditCardQuery() {
            super("CreditCard");
        }

        public CreditCardQuery firstDigits() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("firstDigits", args, null);
            return this;
        }

        public CreditCardQuery lastDigits() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("lastDigits", args, null);
            return this;
        }

        public CreditCardQuery maskedNumber() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("maskedNumber", args, null);
            return this;
        }

        public CreditCardQuery brand() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("brand", args, null);
            return this;
        }

        public CreditCardQuery firstName() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("firstName", args, null);
            return this;
        }

        public CreditCardQuery lastName() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("lastName", args, null);
            return this;
        }

        public CreditCardQuery expiryMonth() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("expiryMonth", args, null);
            return this;
        }

        public CreditCardQuery expiryYear() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("expiryYear", args, null);
            return this;
        }
    }

    public static class CreditCard extends Response<CreditCard> {
        public String getGraphQlTypeName() {
            return "CreditCard";
        }

        public String getFirstDigits() {
            return Values.str(get("firstDigits"));
        }

        public CreditCard setFirstDigits(String arg) {
            responseData.put("firstDigits", arg);
            return this;
        }

        public String getLastDigits() {
            return Values.str(get("lastDigits"));
        }

        public CreditCard setLastDigits(String arg) {
            responseData.put("lastDigits", arg);
            return this;
        }

        public String getMaskedNumber() {
            return Values.str(get("maskedNumber"));
        }

        public CreditCard setMaskedNumber(String arg) {
            responseData.put("maskedNumber", arg);
            return this;
        }

        public String getBrand() {
            return Values.str(get("brand"));
        }

        public CreditCard setBrand(String arg) {
            responseData.put("brand", arg);
            return this;
        }

        public String getFirstName() {
            return Values.str(get("firstName"));
        }

        public CreditCard setFirstName(String arg) {
            responseData.put("firstName", arg);
            return this;
        }

        public String getLastName() {
            return Values.str(get("lastName"));
        }

        public CreditCard setLastName(String arg) {
            responseData.put("lastName", arg);
            return this;
        }

        public Integer getExpiryMonth() {
            return Values.integer(get("expiryMonth"));
        }

        public CreditCard setExpiryMonth(Integer arg) {
            responseData.put("expiryMonth", arg);
            return this;
        }

        public Integer getExpiryYear() {
            return Values.integer(get("expiryYear"));
        }

        public CreditCard setExpiryYear(Integer arg) {
            responseData.put("expiryYear", arg);
            return this;
        }
    }

    public interface CheckoutUserErrorQueryDefinition {
        void define(CheckoutUserErrorQuery _queryBuilder);
    }

    public static class CheckoutUserErrorQuery extends Selection {
        public CheckoutUserErrorQuery() {
            super("CheckoutUserError");
        }

        public CheckoutUserErrorQuery field() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("field", args, null);
            return this;
        }

        public CheckoutUserErrorQuery message() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("message", args, null);
            return this;
        }

        public CheckoutUserErrorQuery code() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("code", args, null);
            return this;
        }
    }

    public static class CheckoutUserError extends Response<CheckoutUserError> {
        public String getGraphQlTypeName() {
            return "CheckoutUserError";
        }

        public List<String> getField() {
            return Values.list(get("field"), v -> Values.str(v));
        }

        public CheckoutUserError setField(List<String> arg) {
            responseData.put("field", arg);
            return this;
        }

        public String getMessage() {
            return Values.str(get("message"));
        }

        public CheckoutUserError setMessage(String arg) {
            responseData.put("message", arg);
            return this;
        }

        public CheckoutErrorCode getCode() {
            return CheckoutErrorCode.fromGraphQl(Values.str(get("code")));
        }

        public CheckoutUserError setCode(CheckoutErrorCode arg) {
            responseData.put("code", arg);
            return this;
        }
    }

    public interface UserErrorQueryDefinition {
        void define(UserErrorQuery _queryBuilder);
    }

    public static class UserErrorQuery extends Selection {
        public UserErrorQuery() {
            super("UserError");
        }

        public UserErrorQuery field() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("field", args, null);
            return this;
        }

        public UserErrorQuery message() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("message", args, null);
            return this;
        }
    }

    public static class UserError extends Response<UserError> {
        public String getGraphQlTypeName() {
            return "UserError";
        }

        public List<String> getField() {
            return Values.list(get("field"), v -> Values.str(v));
        }

        public UserError setField(List<String> arg) {
            responseData.put("field", arg);
            return this;
        }

        public String getMessage() {
            return Values.str(get("message"));
        }

        public UserError setMessage(String arg) {
            responseData.put("message", arg);
            return this;
        }
    }

    public interface CustomerUserErrorQueryDefinition {
        void define(CustomerUserErrorQuery _queryBuilder);
    }

    public static class CustomerUserErrorQuery extends Selection {
        public CustomerUserErrorQuery() {
            super("CustomerUserError");
        }

        public CustomerUserErrorQuery field() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("field", args, null);
            return this;
        }

        public CustomerUserErrorQuery message() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("message", args, null);
            return this;
        }

        public CustomerUserErrorQuery code() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("code", args, null);
            return this;
        }
    }

    public static class CustomerUserError extends Response<CustomerUserError> {
        public String getGraphQlTypeName() {
            return "CustomerUserError";
        }

        public List<String> getField() {
            return Values.list(get("field"), v -> Values.str(v));
        }

        public CustomerUserError setField(List<String> arg) {
            responseData.put("field", arg);
            return this;
        }

        public String getMessage() {
            return Values.str(get("message"));
        }

        public CustomerUserError setMessage(String arg) {
            responseData.put("message", arg);
            return this;
        }

        public CustomerErrorCode getCode() {
            return CustomerErrorCode.fromGraphQl(Values.str(get("code")));
        }

        public CustomerUserError setCode(CustomerErrorCode arg) {
            responseData.put("code", arg);
            return this;
        }
    }

    public interface CustomerQueryDefinition {
        void define(CustomerQuery _queryBuilder);
    }

    public static class CustomerQuery extends Selection {
        public CustomerQuery() {
            super("Customer");
        }

        public CustomerQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public CustomerQuery email() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("email", args, null);
            return this;
        }

        public CustomerQuery firstName() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("firstName", args, null);
            return this;
        }

        public CustomerQuery lastName() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("lastName", args, null);
            return this;
        }

        public CustomerQuery displayName() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("displayName", args, null);
            return this;
        }

        public CustomerQuery phone() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("phone", args, null);
            return this;
        }

        public static class AddressesArguments extends Selection.Arguments {
            public AddressesArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public AddressesArguments after(String value) {
                put("after", value);
                return this;
            }
        }
        public interface AddressesArgumentsDefinition {
            void define(AddressesArguments args);
        }

        public CustomerQuery addresses(MailingAddressConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MailingAddressConnectionQuery child = new MailingAddressConnectionQuery();
            queryDef.define(child);
            field("addresses", args, child);
            return this;
        }

        public CustomerQuery addresses(AddressesArgumentsDefinition argsDef, MailingAddressConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            AddressesArguments a = new AddressesArguments();
            argsDef.define(a);
            args.putAll(a.values());
            MailingAddressConnectionQuery child = new MailingAddressConnectionQuery();
            queryDef.define(child);
            field("addresses", args, child);
            return this;
        }

        public static class OrdersArguments extends Selection.Arguments {
            public OrdersArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public OrdersArguments after(String value) {
                put("after", value);
                return this;
            }
            public OrdersArguments reverse(Boolean value) {
                put("reverse", value);
                return this;
            }
        }
        public interface OrdersArgumentsDefinition {
            void define(OrdersArguments args);
        }

        public CustomerQuery orders(OrderConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrderConnectionQuery child = new OrderConnectionQuery();
            queryDef.define(child);
            field("orders", args, child);
            return this;
        }

        public CustomerQuery orders(OrdersArgumentsDefinition argsDef, OrderConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrdersArguments a = new OrdersArguments();
            argsDef.define(a);
            args.putAll(a.values());
            OrderConnectionQuery child = new OrderConnectionQuery();
            queryDef.define(child);
            field("orders", args, child);
            return this;
        }
    }

    public static class Customer extends Response<Customer> {
        public String getGraphQlTypeName() {
            return "Customer";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public Customer setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public String getEmail() {
            return Values.str(get("email"));
        }

        public Customer setEmail(String arg) {
            responseData.put("email", arg);
            return this;
        }

        public String getFirstName() {
            return Values.str(get("firstName"));
        }

        public Customer setFirstName(String arg) {
            responseData.put("firstName", arg);
            return this;
        }

        public String getLastName() {
            return Values.str(get("lastName"));
        }

        public Customer setLastName(String arg) {
            responseData.put("lastName", arg);
            return this;
        }

        public String getDisplayName() {
            return Values.str(get("displayName"));
        }

        public Customer setDisplayName(String arg) {
            responseData.put("displayName", arg);
            return this;
        }

        public String getPhone() {
            return Values.str(get("phone"));
        }

        public Customer setPhone(String arg) {
            responseData.put("phone", arg);
            return this;
        }

        public MailingAddressConnection getAddresses() {
            return (MailingAddressConnection) get("addresses");
        }

        public Customer setAddresses(MailingAddressConnection arg) {
            responseData.put("addresses", arg);
            return this;
        }

        public OrderConnection getOrders() {
            return (OrderConnection) get("orders");
        }

        public Customer setOrders(OrderConnection arg) {
            responseData.put("orders", arg);
            return this;
        }
    }

    public interface CustomerAccessTokenQueryDefinition {
        void define(CustomerAccessTokenQuery _queryBuilder);
    }

    public static class CustomerAccessTokenQuery extends Selection {
        public CustomerAccessTokenQuery() {
            super("CustomerAccessToken");
        }

        public CustomerAccessTokenQuery accessToken() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("accessToken", args, null);
            return this;
        }

        public CustomerAccessTokenQuery expiresAt() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("expiresAt", args, null);
            return this;
        }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public String getGraphQlTypeName() {
            return "CustomerAccessToken";
        }

        public String getAccessToken() {
            return Values.str(get("accessToken"));
        }

        public CustomerAccessToken setAccessToken(String arg) {
            responseData.put("accessToken", arg);
            return this;
        }

        public DateTime getExpiresAt() {
            return Values.dateTime(get("expiresAt"));
        }

        public CustomerAccessToken setExpiresAt(DateTime arg) {
            responseData.put("expiresAt", arg);
            return this;
        }
    }

    public interface OrderQueryDefinition {
        void define(OrderQuery _queryBuilder);
    }

    public static class OrderQuery extends Selection {
        public OrderQuery() {
            super("Order");
        }

        public OrderQuery id() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("id", args, null);
            return this;
        }

        public OrderQuery orderNumber() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("orderNumber", args, null);
            return this;
        }

        public OrderQuery processedAt() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("processedAt", args, null);
            return this;
        }

        public OrderQuery statusUrl() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("statusUrl", args, null);
            return this;
        }

        public OrderQuery customerUrl() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("customerUrl", args, null);
            return this;
        }

        public OrderQuery totalPrice() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("totalPrice", args, null);
            return this;
        }

        public OrderQuery totalPriceV2(MoneyV2QueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MoneyV2Query child = new MoneyV2Query();
            queryDef.define(child);
            field("totalPriceV2", args, child);
            return this;
        }

        public static class LineItemsArguments extends Selection.Arguments {
            public LineItemsArguments first(Integer value) {
                put("first", value);
                return this;
            }
            public LineItemsArguments after(String value) {
                put("after", value);
                return this;
            }
        }
        public interface LineItemsArgumentsDefinition {
            void define(LineItemsArguments args);
        }

        public OrderQuery lineItems(OrderLineItemConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrderLineItemConnectionQuery child = new OrderLineItemConnectionQuery();
            queryDef.define(child);
            field("lineItems", args, child);
            return this;
        }

        public OrderQuery lineItems(LineItemsArgumentsDefinition argsDef, OrderLineItemConnectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            LineItemsArguments a = new LineItemsArguments();
            argsDef.define(a);
            args.putAll(a.values());
            OrderLineItemConnectionQuery child = new OrderLineItemConnectionQuery();
            queryDef.define(child);
            field("lineItems", args, child);
            return this;
        }
    }

    public static class Order extends Response<Order> implements Node, com.shopify.graphql.support.Node {
        public String getGraphQlTypeName() {
            return "Order";
        }

        public ID getId() {
            return Values.id(get("id"));
        }

        public Order setId(ID arg) {
            responseData.put("id", arg);
            return this;
        }

        public Integer getOrderNumber() {
            return Values.integer(get("orderNumber"));
        }

        public Order setOrderNumber(Integer arg) {
            responseData.put("orderNumber", arg);
            return this;
        }

        public DateTime getProcessedAt() {
            return Values.dateTime(get("processedAt"));
        }

        public Order setProcessedAt(DateTime arg) {
            responseData.put("processedAt", arg);
            return this;
        }

        public String getStatusUrl() {
            return Values.str(get("statusUrl"));
        }

        public Order setStatusUrl(String arg) {
            responseData.put("statusUrl", arg);
            return this;
        }

        public String getCustomerUrl() {
            return Values.str(get("customerUrl"));
        }

        public Order setCustomerUrl(String arg) {
            responseData.put("customerUrl", arg);
            return this;
        }

        public BigDecimal getTotalPrice() {
            return Values.money(get("totalPrice"));
        }

        public Order setTotalPrice(BigDecimal arg) {
            responseData.put("totalPrice", arg);
            return this;
        }

        public MoneyV2 getTotalPriceV2() {
            return (MoneyV2) get("totalPriceV2");
        }

        public Order setTotalPriceV2(MoneyV2 arg) {
            responseData.put("totalPriceV2", arg);
            return this;
        }

        public OrderLineItemConnection getLineItems() {
            return (OrderLineItemConnection) get("lineItems");
        }

        public Order setLineItems(OrderLineItemConnection arg) {
            responseData.put("lineItems", arg);
            return this;
        }
    }

    public interface OrderLineItemQueryDefinition {
        void define(OrderLineItemQuery _queryBuilder);
    }

    public static class OrderLineItemQuery extends Selection {
        public OrderLineItemQuery() {
            super("OrderLineItem");
        }

        public OrderLineItemQuery title() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("title", args, null);
            return this;
        }

        public OrderLineItemQuery quantity() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("quantity", args, null);
            return this;
        }
    }

    public static class OrderLineItem extends Response<OrderLineItem> {
        public String getGraphQlTypeName() {
            return "OrderLineItem";
        }

        public String getTitle() {
            return Values.str(get("title"));
        }

        public OrderLineItem setTitle(String arg) {
            responseData.put("title", arg);
            return this;
        }

        public Integer getQuantity() {
            return Values.integer(get("quantity"));
        }

        public OrderLineItem setQuantity(Integer arg) {
            responseData.put("quantity", arg);
            return this;
        }
    }

    public interface MoneyV2QueryDefinition {
        void define(MoneyV2Query _queryBuilder);
    }

    public static class MoneyV2Query extends Selection {
        public MoneyV2Query() {
            super("MoneyV2");
        }

        public MoneyV2Query amount() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("amount", args, null);
            return this;
        }

        public MoneyV2Query currencyCode() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("currencyCode", args, null);
            return this;
        }
    }

    public static class MoneyV2 extends Response<MoneyV2> {
        public String getGraphQlTypeName() {
            return "MoneyV2";
        }

        public String getAmount() {
            return Values.str(get("amount"));
        }

        public MoneyV2 setAmount(String arg) {
            responseData.put("amount", arg);
            return this;
        }

        public CurrencyCode getCurrencyCode() {
            return CurrencyCode.fromGraphQl(Values.str(get("currencyCode")));
        }

        public MoneyV2 setCurrencyCode(CurrencyCode arg) {
            responseData.put("currencyCode", arg);
            return this;
        }
    }

    public interface ProductConnectionQueryDefinition {
        void define(ProductConnectionQuery _queryBuilder);
    }

    public static class ProductConnectionQuery extends Selection {
        public ProductConnectionQuery() {
            super("ProductConnection");
        }

        public ProductConnectionQuery edges(ProductEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductEdgeQuery child = new ProductEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public ProductConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class ProductConnection extends Response<ProductConnection> {
        public String getGraphQlTypeName() {
            return "ProductConnection";
        }

        public List<ProductEdge> getEdges() {
            return (List<ProductEdge>) get("edges");
        }

        public ProductConnection setEdges(List<ProductEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public ProductConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface ProductEdgeQueryDefinition {
        void define(ProductEdgeQuery _queryBuilder);
    }

    public static class ProductEdgeQuery extends Selection {
        public ProductEdgeQuery() {
            super("ProductEdge");
        }

        public ProductEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public ProductEdgeQuery node(ProductQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductQuery child = new ProductQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class ProductEdge extends Response<ProductEdge> {
        public String getGraphQlTypeName() {
            return "ProductEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public ProductEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public Product getNode() {
            return (Product) get("node");
        }

        public ProductEdge setNode(Product arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface ProductVariantConnectionQueryDefinition {
        void define(ProductVariantConnectionQuery _queryBuilder);
    }

    public static class ProductVariantConnectionQuery extends Selection {
        public ProductVariantConnectionQuery() {
            super("ProductVariantConnection");
        }

        public ProductVariantConnectionQuery edges(ProductVariantEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductVariantEdgeQuery child = new ProductVariantEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public ProductVariantConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class ProductVariantConnection extends Response<ProductVariantConnection> {
        public String getGraphQlTypeName() {
            return "ProductVariantConnection";
        }

        public List<ProductVariantEdge> getEdges() {
            return (List<ProductVariantEdge>) get("edges");
        }

        public ProductVariantConnection setEdges(List<ProductVariantEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public ProductVariantConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface ProductVariantEdgeQueryDefinition {
        void define(ProductVariantEdgeQuery _queryBuilder);
    }

    public static class ProductVariantEdgeQuery extends Selection {
        public ProductVariantEdgeQuery() {
            super("ProductVariantEdge");
        }

        public ProductVariantEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public ProductVariantEdgeQuery node(ProductVariantQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ProductVariantQuery child = new ProductVariantQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class ProductVariantEdge extends Response<ProductVariantEdge> {
        public String getGraphQlTypeName() {
            return "ProductVariantEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public ProductVariantEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public ProductVariant getNode() {
            return (ProductVariant) get("node");
        }

        public ProductVariantEdge setNode(ProductVariant arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface ImageConnectionQueryDefinition {
        void define(ImageConnectionQuery _queryBuilder);
    }

    public static class ImageConnectionQuery extends Selection {
        public ImageConnectionQuery() {
            super("ImageConnection");
        }

        public ImageConnectionQuery edges(ImageEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ImageEdgeQuery child = new ImageEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public ImageConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class ImageConnection extends Response<ImageConnection> {
        public String getGraphQlTypeName() {
            return "ImageConnection";
        }

        public List<ImageEdge> getEdges() {
            return (List<ImageEdge>) get("edges");
        }

        public ImageConnection setEdges(List<ImageEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public ImageConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface ImageEdgeQueryDefinition {
        void define(ImageEdgeQuery _queryBuilder);
    }

    public static class ImageEdgeQuery extends Selection {
        public ImageEdgeQuery() {
            super("ImageEdge");
        }

        public ImageEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public ImageEdgeQuery node(ImageQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            ImageQuery child = new ImageQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class ImageEdge extends Response<ImageEdge> {
        public String getGraphQlTypeName() {
            return "ImageEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public ImageEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public Image getNode() {
            return (Image) get("node");
        }

        public ImageEdge setNode(Image arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface CollectionConnectionQueryDefinition {
        void define(CollectionConnectionQuery _queryBuilder);
    }

    public static class CollectionConnectionQuery extends Selection {
        public CollectionConnectionQuery() {
            super("CollectionConnection");
        }

        public CollectionConnectionQuery edges(CollectionEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionEdgeQuery child = new CollectionEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public CollectionConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class CollectionConnection extends Response<CollectionConnection> {
        public String getGraphQlTypeName() {
            return "CollectionConnection";
        }

        public List<CollectionEdge> getEdges() {
            return (List<CollectionEdge>) get("edges");
        }

        public CollectionConnection setEdges(List<CollectionEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public CollectionConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface CollectionEdgeQueryDefinition {
        void define(CollectionEdgeQuery _queryBuilder);
    }

    public static class CollectionEdgeQuery extends Selection {
        public CollectionEdgeQuery() {
            super("CollectionEdge");
        }

        public CollectionEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public CollectionEdgeQuery node(CollectionQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CollectionQuery child = new CollectionQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class CollectionEdge extends Response<CollectionEdge> {
        public String getGraphQlTypeName() {
            return "CollectionEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public CollectionEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public Collection getNode() {
            return (Collection) get("node");
        }

        public CollectionEdge setNode(Collection arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface MetafieldConnectionQueryDefinition {
        void define(MetafieldConnectionQuery _queryBuilder);
    }

    public static class MetafieldConnectionQuery extends Selection {
        public MetafieldConnectionQuery() {
            super("MetafieldConnection");
        }

        public MetafieldConnectionQuery edges(MetafieldEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MetafieldEdgeQuery child = new MetafieldEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public MetafieldConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class MetafieldConnection extends Response<MetafieldConnection> {
        public String getGraphQlTypeName() {
            return "MetafieldConnection";
        }

        public List<MetafieldEdge> getEdges() {
            return (List<MetafieldEdge>) get("edges");
        }

        public MetafieldConnection setEdges(List<MetafieldEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public MetafieldConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface MetafieldEdgeQueryDefinition {
        void define(MetafieldEdgeQuery _queryBuilder);
    }

    public static class MetafieldEdgeQuery extends Selection {
        public MetafieldEdgeQuery() {
            super("MetafieldEdge");
        }

        public MetafieldEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public MetafieldEdgeQuery node(MetafieldQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MetafieldQuery child = new MetafieldQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class MetafieldEdge extends Response<MetafieldEdge> {
        public String getGraphQlTypeName() {
            return "MetafieldEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public MetafieldEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public Metafield getNode() {
            return (Metafield) get("node");
        }

        public MetafieldEdge setNode(Metafield arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface CheckoutLineItemConnectionQueryDefinition {
        void define(CheckoutLineItemConnectionQuery _queryBuilder);
    }

    public static class CheckoutLineItemConnectionQuery extends Selection {
        public CheckoutLineItemConnectionQuery() {
            super("CheckoutLineItemConnection");
        }

        public CheckoutLineItemConnectionQuery edges(CheckoutLineItemEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutLineItemEdgeQuery child = new CheckoutLineItemEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public CheckoutLineItemConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class CheckoutLineItemConnection extends Response<CheckoutLineItemConnection> {
        public String getGraphQlTypeName() {
            return "CheckoutLineItemConnection";
        }

        public List<CheckoutLineItemEdge> getEdges() {
            return (List<CheckoutLineItemEdge>) get("edges");
        }

        public CheckoutLineItemConnection setEdges(List<CheckoutLineItemEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public CheckoutLineItemConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface CheckoutLineItemEdgeQueryDefinition {
        void define(CheckoutLineItemEdgeQuery _queryBuilder);
    }

    public static class CheckoutLineItemEdgeQuery extends Selection {
        public CheckoutLineItemEdgeQuery() {
            super("CheckoutLineItemEdge");
        }

        public CheckoutLineItemEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public CheckoutLineItemEdgeQuery node(CheckoutLineItemQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutLineItemQuery child = new CheckoutLineItemQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class CheckoutLineItemEdge extends Response<CheckoutLineItemEdge> {
        public String getGraphQlTypeName() {
            return "CheckoutLineItemEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public CheckoutLineItemEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public CheckoutLineItem getNode() {
            return (CheckoutLineItem) get("node");
        }

        public CheckoutLineItemEdge setNode(CheckoutLineItem arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface DiscountApplicationConnectionQueryDefinition {
        void define(DiscountApplicationConnectionQuery _queryBuilder);
    }

    public static class DiscountApplicationConnectionQuery extends Selection {
        public DiscountApplicationConnectionQuery() {
            super("DiscountApplicationConnection");
        }

        public DiscountApplicationConnectionQuery edges(DiscountApplicationEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DiscountApplicationEdgeQuery child = new DiscountApplicationEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public DiscountApplicationConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class DiscountApplicationConnection extends Response<DiscountApplicationConnection> {
        public String getGraphQlTypeName() {
            return "DiscountApplicationConnection";
        }

        public List<DiscountApplicationEdge> getEdges() {
            return (List<DiscountApplicationEdge>) get("edges");
        }

        public DiscountApplicationConnection setEdges(List<DiscountApplicationEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public DiscountApplicationConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface DiscountApplicationEdgeQueryDefinition {
        void define(DiscountApplicationEdgeQuery _queryBuilder);
    }

    public static class DiscountApplicationEdgeQuery extends Selection {
        public DiscountApplicationEdgeQuery() {
            super("DiscountApplicationEdge");
        }

        public DiscountApplicationEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public DiscountApplicationEdgeQuery node(DiscountApplicationQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            DiscountApplicationQuery child = new DiscountApplicationQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class DiscountApplicationEdge extends Response<DiscountApplicationEdge> {
        public String getGraphQlTypeName() {
            return "DiscountApplicationEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public DiscountApplicationEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public DiscountApplication getNode() {
            return (DiscountApplication) get("node");
        }

        public DiscountApplicationEdge setNode(DiscountApplication arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface MailingAddressConnectionQueryDefinition {
        void define(MailingAddressConnectionQuery _queryBuilder);
    }

    public static class MailingAddressConnectionQuery extends Selection {
        public MailingAddressConnectionQuery() {
            super("MailingAddressConnection");
        }

        public MailingAddressConnectionQuery edges(MailingAddressEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MailingAddressEdgeQuery child = new MailingAddressEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public MailingAddressConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class MailingAddressConnection extends Response<MailingAddressConnection> {
        public String getGraphQlTypeName() {
            return "MailingAddressConnection";
        }

        public List<MailingAddressEdge> getEdges() {
            return (List<MailingAddressEdge>) get("edges");
        }

        public MailingAddressConnection setEdges(List<MailingAddressEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public MailingAddressConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface MailingAddressEdgeQueryDefinition {
        void define(MailingAddressEdgeQuery _queryBuilder);
    }

    public static class MailingAddressEdgeQuery extends Selection {
        public MailingAddressEdgeQuery() {
            super("MailingAddressEdge");
        }

        public MailingAddressEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public MailingAddressEdgeQuery node(MailingAddressQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            MailingAddressQuery child = new MailingAddressQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class MailingAddressEdge extends Response<MailingAddressEdge> {
        public String getGraphQlTypeName() {
            return "MailingAddressEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public MailingAddressEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public MailingAddress getNode() {
            return (MailingAddress) get("node");
        }

        public MailingAddressEdge setNode(MailingAddress arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface OrderConnectionQueryDefinition {
        void define(OrderConnectionQuery _queryBuilder);
    }

    public static class OrderConnectionQuery extends Selection {
        public OrderConnectionQuery() {
            super("OrderConnection");
        }

        public OrderConnectionQuery edges(OrderEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrderEdgeQuery child = new OrderEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public OrderConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class OrderConnection extends Response<OrderConnection> {
        public String getGraphQlTypeName() {
            return "OrderConnection";
        }

        public List<OrderEdge> getEdges() {
            return (List<OrderEdge>) get("edges");
        }

        public OrderConnection setEdges(List<OrderEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public OrderConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface OrderEdgeQueryDefinition {
        void define(OrderEdgeQuery _queryBuilder);
    }

    public static class OrderEdgeQuery extends Selection {
        public OrderEdgeQuery() {
            super("OrderEdge");
        }

        public OrderEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public OrderEdgeQuery node(OrderQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrderQuery child = new OrderQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class OrderEdge extends Response<OrderEdge> {
        public String getGraphQlTypeName() {
            return "OrderEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public OrderEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public Order getNode() {
            return (Order) get("node");
        }

        public OrderEdge setNode(Order arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface OrderLineItemConnectionQueryDefinition {
        void define(OrderLineItemConnectionQuery _queryBuilder);
    }

    public static class OrderLineItemConnectionQuery extends Selection {
        public OrderLineItemConnectionQuery() {
            super("OrderLineItemConnection");
        }

        public OrderLineItemConnectionQuery edges(OrderLineItemEdgeQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrderLineItemEdgeQuery child = new OrderLineItemEdgeQuery();
            queryDef.define(child);
            field("edges", args, child);
            return this;
        }

        public OrderLineItemConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PageInfoQuery child = new PageInfoQuery();
            queryDef.define(child);
            field("pageInfo", args, child);
            return this;
        }
    }

    public static class OrderLineItemConnection extends Response<OrderLineItemConnection> {
        public String getGraphQlTypeName() {
            return "OrderLineItemConnection";
        }

        public List<OrderLineItemEdge> getEdges() {
            return (List<OrderLineItemEdge>) get("edges");
        }

        public OrderLineItemConnection setEdges(List<OrderLineItemEdge> arg) {
            responseData.put("edges", arg);
            return this;
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }

        public OrderLineItemConnection setPageInfo(PageInfo arg) {
            responseData.put("pageInfo", arg);
            return this;
        }
    }

    public interface OrderLineItemEdgeQueryDefinition {
        void define(OrderLineItemEdgeQuery _queryBuilder);
    }

    public static class OrderLineItemEdgeQuery extends Selection {
        public OrderLineItemEdgeQuery() {
            super("OrderLineItemEdge");
        }

        public OrderLineItemEdgeQuery cursor() {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            field("cursor", args, null);
            return this;
        }

        public OrderLineItemEdgeQuery node(OrderLineItemQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            OrderLineItemQuery child = new OrderLineItemQuery();
            queryDef.define(child);
            field("node", args, child);
            return this;
        }
    }

    public static class OrderLineItemEdge extends Response<OrderLineItemEdge> {
        public String getGraphQlTypeName() {
            return "OrderLineItemEdge";
        }

        public String getCursor() {
            return Values.str(get("cursor"));
        }

        public OrderLineItemEdge setCursor(String arg) {
            responseData.put("cursor", arg);
            return this;
        }

        public OrderLineItem getNode() {
            return (OrderLineItem) get("node");
        }

        public OrderLineItemEdge setNode(OrderLineItem arg) {
            responseData.put("node", arg);
            return this;
        }
    }

    public interface CheckoutCreatePayloadQueryDefinition {
        void define(CheckoutCreatePayloadQuery _queryBuilder);
    }

    public static class CheckoutCreatePayloadQuery extends Selection {
        public CheckoutCreatePayloadQuery() {
            super("CheckoutCreatePayload");
        }

        public CheckoutCreatePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutCreatePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutCreatePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutCreatePayload extends Response<CheckoutCreatePayload> {
        public String getGraphQlTypeName() {
            return "CheckoutCreatePayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutCreatePayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutCreatePayload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutCreatePayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutLineItemsReplacePayloadQueryDefinition {
        void define(CheckoutLineItemsReplacePayloadQuery _queryBuilder);
    }

    public static class CheckoutLineItemsReplacePayloadQuery extends Selection {
        public CheckoutLineItemsReplacePayloadQuery() {
            super("CheckoutLineItemsReplacePayload");
        }

        public CheckoutLineItemsReplacePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutLineItemsReplacePayloadQuery userErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutLineItemsReplacePayload extends Response<CheckoutLineItemsReplacePayload> {
        public String getGraphQlTypeName() {
            return "CheckoutLineItemsReplacePayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutLineItemsReplacePayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getUserErrors() {
            return (List<CheckoutUserError>) get("userErrors");
        }

        public CheckoutLineItemsReplacePayload setUserErrors(List<CheckoutUserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutLineItemsAddPayloadQueryDefinition {
        void define(CheckoutLineItemsAddPayloadQuery _queryBuilder);
    }

    public static class CheckoutLineItemsAddPayloadQuery extends Selection {
        public CheckoutLineItemsAddPayloadQuery() {
            super("CheckoutLineItemsAddPayload");
        }

        public CheckoutLineItemsAddPayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutLineItemsAddPayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutLineItemsAddPayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutLineItemsAddPayload extends Response<CheckoutLineItemsAddPayload> {
        public String getGraphQlTypeName() {
            return "CheckoutLineItemsAddPayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutLineItemsAddPayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutLineItemsAddPayload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutLineItemsAddPayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutLineItemsRemovePayloadQueryDefinition {
        void define(CheckoutLineItemsRemovePayloadQuery _queryBuilder);
    }

    public static class CheckoutLineItemsRemovePayloadQuery extends Selection {
        public CheckoutLineItemsRemovePayloadQuery() {
            super("CheckoutLineItemsRemovePayload");
        }

        public CheckoutLineItemsRemovePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutLineItemsRemovePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutLineItemsRemovePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutLineItemsRemovePayload extends Response<CheckoutLineItemsRemovePayload> {
        public String getGraphQlTypeName() {
            return "CheckoutLineItemsRemovePayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutLineItemsRemovePayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutLineItemsRemovePayload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutLineItemsRemovePayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutShippingAddressUpdateV2PayloadQueryDefinition {
        void define(CheckoutShippingAddressUpdateV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutShippingAddressUpdateV2PayloadQuery extends Selection {
        public CheckoutShippingAddressUpdateV2PayloadQuery() {
            super("CheckoutShippingAddressUpdateV2Payload");
        }

        public CheckoutShippingAddressUpdateV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutShippingAddressUpdateV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutShippingAddressUpdateV2PayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutShippingAddressUpdateV2Payload extends Response<CheckoutShippingAddressUpdateV2Payload> {
        public String getGraphQlTypeName() {
            return "CheckoutShippingAddressUpdateV2Payload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutShippingAddressUpdateV2Payload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutShippingAddressUpdateV2Payload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutShippingAddressUpdateV2Payload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutEmailUpdateV2PayloadQueryDefinition {
        void define(CheckoutEmailUpdateV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutEmailUpdateV2PayloadQuery extends Selection {
        public CheckoutEmailUpdateV2PayloadQuery() {
            super("CheckoutEmailUpdateV2Payload");
        }

        public CheckoutEmailUpdateV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutEmailUpdateV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutEmailUpdateV2PayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutEmailUpdateV2Payload extends Response<CheckoutEmailUpdateV2Payload> {
        public String getGraphQlTypeName() {
            return "CheckoutEmailUpdateV2Payload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutEmailUpdateV2Payload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutEmailUpdateV2Payload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutEmailUpdateV2Payload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutAttributesUpdateV2PayloadQueryDefinition {
        void define(CheckoutAttributesUpdateV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutAttributesUpdateV2PayloadQuery extends Selection {
        public CheckoutAttributesUpdateV2PayloadQuery() {
            super("CheckoutAttributesUpdateV2Payload");
        }

        public CheckoutAttributesUpdateV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutAttributesUpdateV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutAttributesUpdateV2PayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutAttributesUpdateV2Payload extends Response<CheckoutAttributesUpdateV2Payload> {
        public String getGraphQlTypeName() {
            return "CheckoutAttributesUpdateV2Payload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutAttributesUpdateV2Payload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutAttributesUpdateV2Payload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutAttributesUpdateV2Payload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutShippingLineUpdatePayloadQueryDefinition {
        void define(CheckoutShippingLineUpdatePayloadQuery _queryBuilder);
    }

    public static class CheckoutShippingLineUpdatePayloadQuery extends Selection {
        public CheckoutShippingLineUpdatePayloadQuery() {
            super("CheckoutShippingLineUpdatePayload");
        }

        public CheckoutShippingLineUpdatePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutShippingLineUpdatePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutShippingLineUpdatePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutShippingLineUpdatePayload extends Response<CheckoutShippingLineUpdatePayload> {
        public String getGraphQlTypeName() {
            return "CheckoutShippingLineUpdatePayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutShippingLineUpdatePayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutShippingLineUpdatePayload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutShippingLineUpdatePayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutDiscountCodeApplyV2PayloadQueryDefinition {
        void define(CheckoutDiscountCodeApplyV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutDiscountCodeApplyV2PayloadQuery extends Selection {
        public CheckoutDiscountCodeApplyV2PayloadQuery() {
            super("CheckoutDiscountCodeApplyV2Payload");
        }

        public CheckoutDiscountCodeApplyV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutDiscountCodeApplyV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutDiscountCodeApplyV2PayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutDiscountCodeApplyV2Payload extends Response<CheckoutDiscountCodeApplyV2Payload> {
        public String getGraphQlTypeName() {
            return "CheckoutDiscountCodeApplyV2Payload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutDiscountCodeApplyV2Payload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutDiscountCodeApplyV2Payload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutDiscountCodeApplyV2Payload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutDiscountCodeRemovePayloadQueryDefinition {
        void define(CheckoutDiscountCodeRemovePayloadQuery _queryBuilder);
    }

    public static class CheckoutDiscountCodeRemovePayloadQuery extends Selection {
        public CheckoutDiscountCodeRemovePayloadQuery() {
            super("CheckoutDiscountCodeRemovePayload");
        }

        public CheckoutDiscountCodeRemovePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutDiscountCodeRemovePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutDiscountCodeRemovePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutDiscountCodeRemovePayload extends Response<CheckoutDiscountCodeRemovePayload> {
        public String getGraphQlTypeName() {
            return "CheckoutDiscountCodeRemovePayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutDiscountCodeRemovePayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutDiscountCodeRemovePayload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutDiscountCodeRemovePayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutGiftCardsAppendPayloadQueryDefinition {
        void define(CheckoutGiftCardsAppendPayloadQuery _queryBuilder);
    }

    public static class CheckoutGiftCardsAppendPayloadQuery extends Selection {
        public CheckoutGiftCardsAppendPayloadQuery() {
            super("CheckoutGiftCardsAppendPayload");
        }

        public CheckoutGiftCardsAppendPayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutGiftCardsAppendPayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutGiftCardsAppendPayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutGiftCardsAppendPayload extends Response<CheckoutGiftCardsAppendPayload> {
        public String getGraphQlTypeName() {
            return "CheckoutGiftCardsAppendPayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutGiftCardsAppendPayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutGiftCardsAppendPayload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutGiftCardsAppendPayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutGiftCardRemoveV2PayloadQueryDefinition {
        void define(CheckoutGiftCardRemoveV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutGiftCardRemoveV2PayloadQuery extends Selection {
        public CheckoutGiftCardRemoveV2PayloadQuery() {
            super("CheckoutGiftCardRemoveV2Payload");
        }

        public CheckoutGiftCardRemoveV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutGiftCardRemoveV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutGiftCardRemoveV2PayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutGiftCardRemoveV2Payload extends Response<CheckoutGiftCardRemoveV2Payload> {
        public String getGraphQlTypeName() {
            return "CheckoutGiftCardRemoveV2Payload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutGiftCardRemoveV2Payload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutGiftCardRemoveV2Payload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutGiftCardRemoveV2Payload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutCompleteWithCreditCardV2PayloadQueryDefinition {
        void define(CheckoutCompleteWithCreditCardV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutCompleteWithCreditCardV2PayloadQuery extends Selection {
        public CheckoutCompleteWithCreditCardV2PayloadQuery() {
            super("CheckoutCompleteWithCreditCardV2Payload");
        }

        public CheckoutCompleteWithCreditCardV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutCompleteWithCreditCardV2PayloadQuery payment(PaymentQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PaymentQuery child = new PaymentQuery();
            queryDef.define(child);
            field("payment", args, child);
            return this;
        }

        public CheckoutCompleteWithCreditCardV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutCompleteWithCreditCardV2PayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutCompleteWithCreditCardV2Payload extends Response<CheckoutCompleteWithCreditCardV2Payload> {
        public String getGraphQlTypeName() {
            return "CheckoutCompleteWithCreditCardV2Payload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutCompleteWithCreditCardV2Payload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public Payment getPayment() {
            return (Payment) get("payment");
        }

        public CheckoutCompleteWithCreditCardV2Payload setPayment(Payment arg) {
            responseData.put("payment", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutCompleteWithCreditCardV2Payload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutCompleteWithCreditCardV2Payload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutCompleteWithTokenizedPaymentV2PayloadQueryDefinition {
        void define(CheckoutCompleteWithTokenizedPaymentV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutCompleteWithTokenizedPaymentV2PayloadQuery extends Selection {
        public CheckoutCompleteWithTokenizedPaymentV2PayloadQuery() {
            super("CheckoutCompleteWithTokenizedPaymentV2Payload");
        }

        public CheckoutCompleteWithTokenizedPaymentV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutCompleteWithTokenizedPaymentV2PayloadQuery payment(PaymentQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            PaymentQuery child = new PaymentQuery();
            queryDef.define(child);
            field("payment", args, child);
            return this;
        }

        public CheckoutCompleteWithTokenizedPaymentV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutCompleteWithTokenizedPaymentV2PayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutCompleteWithTokenizedPaymentV2Payload extends Response<CheckoutCompleteWithTokenizedPaymentV2Payload> {
        public String getGraphQlTypeName() {
            return "CheckoutCompleteWithTokenizedPaymentV2Payload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutCompleteWithTokenizedPaymentV2Payload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public Payment getPayment() {
            return (Payment) get("payment");
        }

        public CheckoutCompleteWithTokenizedPaymentV2Payload setPayment(Payment arg) {
            responseData.put("payment", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutCompleteWithTokenizedPaymentV2Payload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutCompleteWithTokenizedPaymentV2Payload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CheckoutCompleteFreePayloadQueryDefinition {
        void define(CheckoutCompleteFreePayloadQuery _queryBuilder);
    }

    public static class CheckoutCompleteFreePayloadQuery extends Selection {
        public CheckoutCompleteFreePayloadQuery() {
            super("CheckoutCompleteFreePayload");
        }

        public CheckoutCompleteFreePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutQuery child = new CheckoutQuery();
            queryDef.define(child);
            field("checkout", args, child);
            return this;
        }

        public CheckoutCompleteFreePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CheckoutUserErrorQuery child = new CheckoutUserErrorQuery();
            queryDef.define(child);
            field("checkoutUserErrors", args, child);
            return this;
        }

        public CheckoutCompleteFreePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CheckoutCompleteFreePayload extends Response<CheckoutCompleteFreePayload> {
        public String getGraphQlTypeName() {
            return "CheckoutCompleteFreePayload";
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        public CheckoutCompleteFreePayload setCheckout(Checkout arg) {
            responseData.put("checkout", arg);
            return this;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }

        public CheckoutCompleteFreePayload setCheckoutUserErrors(List<CheckoutUserError> arg) {
            responseData.put("checkoutUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CheckoutCompleteFreePayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CustomerCreatePayloadQueryDefinition {
        void define(CustomerCreatePayloadQuery _queryBuilder);
    }

    public static class CustomerCreatePayloadQuery extends Selection {
        public CustomerCreatePayloadQuery() {
            super("CustomerCreatePayload");
        }

        public CustomerCreatePayloadQuery customer(CustomerQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CustomerQuery child = new CustomerQuery();
            queryDef.define(child);
            field("customer", args, child);
            return this;
        }

        public CustomerCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CustomerUserErrorQuery child = new CustomerUserErrorQuery();
            queryDef.define(child);
            field("customerUserErrors", args, child);
            return this;
        }

        public CustomerCreatePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CustomerCreatePayload extends Response<CustomerCreatePayload> {
        public String getGraphQlTypeName() {
            return "CustomerCreatePayload";
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }

        public CustomerCreatePayload setCustomer(Customer arg) {
            responseData.put("customer", arg);
            return this;
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }

        public CustomerCreatePayload setCustomerUserErrors(List<CustomerUserError> arg) {
            responseData.put("customerUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CustomerCreatePayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CustomerAccessTokenCreatePayloadQueryDefinition {
        void define(CustomerAccessTokenCreatePayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenCreatePayloadQuery extends Selection {
        public CustomerAccessTokenCreatePayloadQuery() {
            super("CustomerAccessTokenCreatePayload");
        }

        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CustomerAccessTokenQuery child = new CustomerAccessTokenQuery();
            queryDef.define(child);
            field("customerAccessToken", args, child);
            return this;
        }

        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CustomerUserErrorQuery child = new CustomerUserErrorQuery();
            queryDef.define(child);
            field("customerUserErrors", args, child);
            return this;
        }

        public CustomerAccessTokenCreatePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CustomerAccessTokenCreatePayload extends Response<CustomerAccessTokenCreatePayload> {
        public String getGraphQlTypeName() {
            return "CustomerAccessTokenCreatePayload";
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return (CustomerAccessToken) get("customerAccessToken");
        }

        public CustomerAccessTokenCreatePayload setCustomerAccessToken(CustomerAccessToken arg) {
            responseData.put("customerAccessToken", arg);
            return this;
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }

        public CustomerAccessTokenCreatePayload setCustomerUserErrors(List<CustomerUserError> arg) {
            responseData.put("customerUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CustomerAccessTokenCreatePayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public interface CustomerRecoverPayloadQueryDefinition {
        void define(CustomerRecoverPayloadQuery _queryBuilder);
    }

    public static class CustomerRecoverPayloadQuery extends Selection {
        public CustomerRecoverPayloadQuery() {
            super("CustomerRecoverPayload");
        }

        public CustomerRecoverPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            CustomerUserErrorQuery child = new CustomerUserErrorQuery();
            queryDef.define(child);
            field("customerUserErrors", args, child);
            return this;
        }

        public CustomerRecoverPayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();
            UserErrorQuery child = new UserErrorQuery();
            queryDef.define(child);
            field("userErrors", args, child);
            return this;
        }
    }

    public static class CustomerRecoverPayload extends Response<CustomerRecoverPayload> {
        public String getGraphQlTypeName() {
            return "CustomerRecoverPayload";
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }

        public CustomerRecoverPayload setCustomerUserErrors(List<CustomerUserError> arg) {
            responseData.put("customerUserErrors", arg);
            return this;
        }

        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }

        public CustomerRecoverPayload setUserErrors(List<UserError> arg) {
            responseData.put("userErrors", arg);
            return this;
        }
    }

    public abstract static class Response<T extends Response> extends AbstractResponse<T> implements Serializable {
        @Override
        public Object get(String field) {
            return responseData.get(field);
        }
        @Override
        public boolean unwrapsToObject(String key) {
            return false;
        }
    }

    public static class CheckoutCreateInput implements Serializable {
        private Input<String> email = Input.undefined();
        private Input<List<CheckoutLineItemInput>> lineItems = Input.undefined();
        private Input<MailingAddressInput> shippingAddress = Input.undefined();

        public CheckoutCreateInput() {
        }

        public String getEmail() {
            return email.getValue();
        }
        public CheckoutCreateInput setEmail(String value) {
            this.email = Input.optional(value);
            return this;
        }
        public Input<String> getEmailInput() {
            return email;
        }
        public CheckoutCreateInput setEmailInput(Input<String> value) {
            this.email = value == null ? Input.undefined() : value;
            return this;
        }

        public List<CheckoutLineItemInput> getLineItems() {
            return lineItems.getValue();
        }
        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> value) {
            this.lineItems = Input.optional(value);
            return this;
        }
        public Input<List<CheckoutLineItemInput>> getLineItemsInput() {
            return lineItems;
        }
        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> value) {
            this.lineItems = value == null ? Input.undefined() : value;
            return this;
        }

        public MailingAddressInput getShippingAddress() {
            return shippingAddress.getValue();
        }
        public CheckoutCreateInput setShippingAddress(MailingAddressInput value) {
            this.shippingAddress = Input.optional(value);
            return this;
        }
        public Input<MailingAddressInput> getShippingAddressInput() {
            return shippingAddress;
        }
        public CheckoutCreateInput setShippingAddressInput(Input<MailingAddressInput> value) {
            this.shippingAddress = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (email.isDefined()) map.put("email", Values.plain(email.getValue()));
            if (lineItems.isDefined()) map.put("lineItems", Values.plain(lineItems.getValue()));
            if (shippingAddress.isDefined()) map.put("shippingAddress", Values.plain(shippingAddress.getValue()));
            return map;
        }
    }

    public static class CheckoutLineItemInput implements Serializable {
        private Input<Integer> quantity = Input.undefined();
        private Input<ID> variantId = Input.undefined();
        private Input<List<AttributeInput>> customAttributes = Input.undefined();

        public CheckoutLineItemInput(Integer quantity, ID variantId) {
            this.quantity = Input.value(quantity);
            this.variantId = Input.value(variantId);
        }

        public Integer getQuantity() {
            return quantity.getValue();
        }
        public CheckoutLineItemInput setQuantity(Integer value) {
            this.quantity = Input.optional(value);
            return this;
        }
        public Input<Integer> getQuantityInput() {
            return quantity;
        }
        public CheckoutLineItemInput setQuantityInput(Input<Integer> value) {
            this.quantity = value == null ? Input.undefined() : value;
            return this;
        }

        public ID getVariantId() {
            return variantId.getValue();
        }
        public CheckoutLineItemInput setVariantId(ID value) {
            this.variantId = Input.optional(value);
            return this;
        }
        public Input<ID> getVariantIdInput() {
            return variantId;
        }
        public CheckoutLineItemInput setVariantIdInput(Input<ID> value) {
            this.variantId = value == null ? Input.undefined() : value;
            return this;
        }

        public List<AttributeInput> getCustomAttributes() {
            return customAttributes.getValue();
        }
        public CheckoutLineItemInput setCustomAttributes(List<AttributeInput> value) {
            this.customAttributes = Input.optional(value);
            return this;
        }
        public Input<List<AttributeInput>> getCustomAttributesInput() {
            return customAttributes;
        }
        public CheckoutLineItemInput setCustomAttributesInput(Input<List<AttributeInput>> value) {
            this.customAttributes = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (quantity.isDefined()) map.put("quantity", Values.plain(quantity.getValue()));
            if (variantId.isDefined()) map.put("variantId", Values.plain(variantId.getValue()));
            if (customAttributes.isDefined()) map.put("customAttributes", Values.plain(customAttributes.getValue()));
            return map;
        }
    }

    public static class AttributeInput implements Serializable {
        private Input<String> key = Input.undefined();
        private Input<String> value = Input.undefined();

        public AttributeInput(String key, String value) {
            this.key = Input.value(key);
            this.value = Input.value(value);
        }

        public String getKey() {
            return key.getValue();
        }
        public AttributeInput setKey(String value) {
            this.key = Input.optional(value);
            return this;
        }
        public Input<String> getKeyInput() {
            return key;
        }
        public AttributeInput setKeyInput(Input<String> value) {
            this.key = value == null ? Input.undefined() : value;
            return this;
        }

        public String getValue() {
            return value.getValue();
        }
        public AttributeInput setValue(String value) {
            this.value = Input.optional(value);
            return this;
        }
        public Input<String> getValueInput() {
            return value;
        }
        public AttributeInput setValueInput(Input<String> value) {
            this.value = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (key.isDefined()) map.put("key", Values.plain(key.getValue()));
            if (value.isDefined()) map.put("value", Values.plain(value.getValue()));
            return map;
        }
    }

    public static class MailingAddressInput implements Serializable {
        private Input<String> firstName = Input.undefined();
        private Input<String> lastName = Input.undefined();
        private Input<String> phone = Input.undefined();
        private Input<String> address1 = Input.undefined();
        private Input<String> address2 = Input.undefined();
        private Input<String> city = Input.undefined();
        private Input<String> country = Input.undefined();
        private Input<String> province = Input.undefined();
        private Input<String> zip = Input.undefined();

        public MailingAddressInput() {
        }

        public String getFirstName() {
            return firstName.getValue();
        }
        public MailingAddressInput setFirstName(String value) {
            this.firstName = Input.optional(value);
            return this;
        }
        public Input<String> getFirstNameInput() {
            return firstName;
        }
        public MailingAddressInput setFirstNameInput(Input<String> value) {
            this.firstName = value == null ? Input.undefined() : value;
            return this;
        }

        public String getLastName() {
            return lastName.getValue();
        }
        public MailingAddressInput setLastName(String value) {
            this.lastName = Input.optional(value);
            return this;
        }
        public Input<String> getLastNameInput() {
            return lastName;
        }
        public MailingAddressInput setLastNameInput(Input<String> value) {
            this.lastName = value == null ? Input.undefined() : value;
            return this;
        }

        public String getPhone() {
            return phone.getValue();
        }
        public MailingAddressInput setPhone(String value) {
            this.phone = Input.optional(value);
            return this;
        }
        public Input<String> getPhoneInput() {
            return phone;
        }
        public MailingAddressInput setPhoneInput(Input<String> value) {
            this.phone = value == null ? Input.undefined() : value;
            return this;
        }

        public String getAddress1() {
            return address1.getValue();
        }
        public MailingAddressInput setAddress1(String value) {
            this.address1 = Input.optional(value);
            return this;
        }
        public Input<String> getAddress1Input() {
            return address1;
        }
        public MailingAddressInput setAddress1Input(Input<String> value) {
            this.address1 = value == null ? Input.undefined() : value;
            return this;
        }

        public String getAddress2() {
            return address2.getValue();
        }
        public MailingAddressInput setAddress2(String value) {
            this.address2 = Input.optional(value);
            return this;
        }
        public Input<String> getAddress2Input() {
            return address2;
        }
        public MailingAddressInput setAddress2Input(Input<String> value) {
            this.address2 = value == null ? Input.undefined() : value;
            return this;
        }

        public String getCity() {
            return city.getValue();
        }
        public MailingAddressInput setCity(String value) {
            this.city = Input.optional(value);
            return this;
        }
        public Input<String> getCityInput() {
            return city;
        }
        public MailingAddressInput setCityInput(Input<String> value) {
            this.city = value == null ? Input.undefined() : value;
            return this;
        }

        public String getCountry() {
            return country.getValue();
        }
        public MailingAddressInput setCountry(String value) {
            this.country = Input.optional(value);
            return this;
        }
        public Input<String> getCountryInput() {
            return country;
        }
        public MailingAddressInput setCountryInput(Input<String> value) {
            this.country = value == null ? Input.undefined() : value;
            return this;
        }

        public String getProvince() {
            return province.getValue();
        }
        public MailingAddressInput setProvince(String value) {
            this.province = Input.optional(value);
            return this;
        }
        public Input<String> getProvinceInput() {
            return province;
        }
        public MailingAddressInput setProvinceInput(Input<String> value) {
            this.province = value == null ? Input.undefined() : value;
            return this;
        }

        public String getZip() {
            return zip.getValue();
        }
        public MailingAddressInput setZip(String value) {
            this.zip = Input.optional(value);
            return this;
        }
        public Input<String> getZipInput() {
            return zip;
        }
        public MailingAddressInput setZipInput(Input<String> value) {
            this.zip = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (firstName.isDefined()) map.put("firstName", Values.plain(firstName.getValue()));
            if (lastName.isDefined()) map.put("lastName", Values.plain(lastName.getValue()));
            if (phone.isDefined()) map.put("phone", Values.plain(phone.getValue()));
            if (address1.isDefined()) map.put("address1", Values.plain(address1.getValue()));
            if (address2.isDefined()) map.put("address2", Values.plain(address2.getValue()));
            if (city.isDefined()) map.put("city", Values.plain(city.getValue()));
            if (country.isDefined()) map.put("country", Values.plain(country.getValue()));
            if (province.isDefined()) map.put("province", Values.plain(province.getValue()));
            if (zip.isDefined()) map.put("zip", Values.plain(zip.getValue()));
            return map;
        }
    }

    public static class CheckoutAttributesUpdateV2Input implements Serializable {
        private Input<String> note = Input.undefined();

        public CheckoutAttributesUpdateV2Input() {
        }

        public String getNote() {
            return note.getValue();
        }
        public CheckoutAttributesUpdateV2Input setNote(String value) {
            this.note = Input.optional(value);
            return this;
        }
        public Input<String> getNoteInput() {
            return note;
        }
        public CheckoutAttributesUpdateV2Input setNoteInput(Input<String> value) {
            this.note = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (note.isDefined()) map.put("note", Values.plain(note.getValue()));
            return map;
        }
    }

    public static class MoneyInput implements Serializable {
        private Input<String> amount = Input.undefined();
        private Input<CurrencyCode> currencyCode = Input.undefined();

        public MoneyInput(String amount, CurrencyCode currencyCode) {
            this.amount = Input.value(amount);
            this.currencyCode = Input.value(currencyCode);
        }

        public String getAmount() {
            return amount.getValue();
        }
        public MoneyInput setAmount(String value) {
            this.amount = Input.optional(value);
            return this;
        }
        public Input<String> getAmountInput() {
            return amount;
        }
        public MoneyInput setAmountInput(Input<String> value) {
            this.amount = value == null ? Input.undefined() : value;
            return this;
        }

        public CurrencyCode getCurrencyCode() {
            return currencyCode.getValue();
        }
        public MoneyInput setCurrencyCode(CurrencyCode value) {
            this.currencyCode = Input.optional(value);
            return this;
        }
        public Input<CurrencyCode> getCurrencyCodeInput() {
            return currencyCode;
        }
        public MoneyInput setCurrencyCodeInput(Input<CurrencyCode> value) {
            this.currencyCode = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (amount.isDefined()) map.put("amount", Values.plain(amount.getValue()));
            if (currencyCode.isDefined()) map.put("currencyCode", Values.plain(currencyCode.getValue()));
            return map;
        }
    }

    public static class CreditCardPaymentInputV2 implements Serializable {
        private Input<MoneyInput> paymentAmount = Input.undefined();
        private Input<String> idempotencyKey = Input.undefined();
        private Input<MailingAddressInput> billingAddress = Input.undefined();
        private Input<String> vaultId = Input.undefined();

        public CreditCardPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String vaultId) {
            this.paymentAmount = Input.value(paymentAmount);
            this.idempotencyKey = Input.value(idempotencyKey);
            this.billingAddress = Input.value(billingAddress);
            this.vaultId = Input.value(vaultId);
        }

        public MoneyInput getPaymentAmount() {
            return paymentAmount.getValue();
        }
        public CreditCardPaymentInputV2 setPaymentAmount(MoneyInput value) {
            this.paymentAmount = Input.optional(value);
            return this;
        }
        public Input<MoneyInput> getPaymentAmountInput() {
            return paymentAmount;
        }
        public CreditCardPaymentInputV2 setPaymentAmountInput(Input<MoneyInput> value) {
            this.paymentAmount = value == null ? Input.undefined() : value;
            return this;
        }

        public String getIdempotencyKey() {
            return idempotencyKey.getValue();
        }
        public CreditCardPaymentInputV2 setIdempotencyKey(String value) {
            this.idempotencyKey = Input.optional(value);
            return this;
        }
        public Input<String> getIdempotencyKeyInput() {
            return idempotencyKey;
        }
        public CreditCardPaymentInputV2 setIdempotencyKeyInput(Input<String> value) {
            this.idempotencyKey = value == null ? Input.undefined() : value;
            return this;
        }

        public MailingAddressInput getBillingAddress() {
            return billingAddress.getValue();
        }
        public CreditCardPaymentInputV2 setBillingAddress(MailingAddressInput value) {
            this.billingAddress = Input.optional(value);
            return this;
        }
        public Input<MailingAddressInput> getBillingAddressInput() {
            return billingAddress;
        }
        public CreditCardPaymentInputV2 setBillingAddressInput(Input<MailingAddressInput> value) {
            this.billingAddress = value == null ? Input.undefined() : value;
            return this;
        }

        public String getVaultId() {
            return vaultId.getValue();
        }
        public CreditCardPaymentInputV2 setVaultId(String value) {
            this.vaultId = Input.optional(value);
            return this;
        }
        public Input<String> getVaultIdInput() {
            return vaultId;
        }
        public CreditCardPaymentInputV2 setVaultIdInput(Input<String> value) {
            this.vaultId = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (paymentAmount.isDefined()) map.put("paymentAmount", Values.plain(paymentAmount.getValue()));
            if (idempotencyKey.isDefined()) map.put("idempotencyKey", Values.plain(idempotencyKey.getValue()));
            if (billingAddress.isDefined()) map.put("billingAddress", Values.plain(billingAddress.getValue()));
            if (vaultId.isDefined()) map.put("vaultId", Values.plain(vaultId.getValue()));
            return map;
        }
    }

    public static class TokenizedPaymentInputV2 implements Serializable {
        private Input<MoneyInput> paymentAmount = Input.undefined();
        private Input<String> idempotencyKey = Input.undefined();
        private Input<MailingAddressInput> billingAddress = Input.undefined();
        private Input<String> type = Input.undefined();
        private Input<String> paymentData = Input.undefined();
        private Input<String> identifier = Input.undefined();

        public TokenizedPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String type, String paymentData) {
            this.paymentAmount = Input.value(paymentAmount);
            this.idempotencyKey = Input.value(idempotencyKey);
            this.billingAddress = Input.value(billingAddress);
            this.type = Input.value(type);
            this.paymentData = Input.value(paymentData);
        }

        public MoneyInput getPaymentAmount() {
            return paymentAmount.getValue();
        }
        public TokenizedPaymentInputV2 setPaymentAmount(MoneyInput value) {
            this.paymentAmount = Input.optional(value);
            return this;
        }
        public Input<MoneyInput> getPaymentAmountInput() {
            return paymentAmount;
        }
        public TokenizedPaymentInputV2 setPaymentAmountInput(Input<MoneyInput> value) {
            this.paymentAmount = value == null ? Input.undefined() : value;
            return this;
        }

        public String getIdempotencyKey() {
            return idempotencyKey.getValue();
        }
        public TokenizedPaymentInputV2 setIdempotencyKey(String value) {
            this.idempotencyKey = Input.optional(value);
            return this;
        }
        public Input<String> getIdempotencyKeyInput() {
            return idempotencyKey;
        }
        public TokenizedPaymentInputV2 setIdempotencyKeyInput(Input<String> value) {
            this.idempotencyKey = value == null ? Input.undefined() : value;
            return this;
        }

        public MailingAddressInput getBillingAddress() {
            return billingAddress.getValue();
        }
        public TokenizedPaymentInputV2 setBillingAddress(MailingAddressInput value) {
            this.billingAddress = Input.optional(value);
            return this;
        }
        public Input<MailingAddressInput> getBillingAddressInput() {
            return billingAddress;
        }
        public TokenizedPaymentInputV2 setBillingAddressInput(Input<MailingAddressInput> value) {
            this.billingAddress = value == null ? Input.undefined() : value;
            return this;
        }

        public String getType() {
            return type.getValue();
        }
        public TokenizedPaymentInputV2 setType(String value) {
            this.type = Input.optional(value);
            return this;
        }
        public Input<String> getTypeInput() {
            return type;
        }
        public TokenizedPaymentInputV2 setTypeInput(Input<String> value) {
            this.type = value == null ? Input.undefined() : value;
            return this;
        }

        public String getPaymentData() {
            return paymentData.getValue();
        }
        public TokenizedPaymentInputV2 setPaymentData(String value) {
            this.paymentData = Input.optional(value);
            return this;
        }
        public Input<String> getPaymentDataInput() {
            return paymentData;
        }
        public TokenizedPaymentInputV2 setPaymentDataInput(Input<String> value) {
            this.paymentData = value == null ? Input.undefined() : value;
            return this;
        }

        public String getIdentifier() {
            return identifier.getValue();
        }
        public TokenizedPaymentInputV2 setIdentifier(String value) {
            this.identifier = Input.optional(value);
            return this;
        }
        public Input<String> getIdentifierInput() {
            return identifier;
        }
        public TokenizedPaymentInputV2 setIdentifierInput(Input<String> value) {
            this.identifier = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (paymentAmount.isDefined()) map.put("paymentAmount", Values.plain(paymentAmount.getValue()));
            if (idempotencyKey.isDefined()) map.put("idempotencyKey", Values.plain(idempotencyKey.getValue()));
            if (billingAddress.isDefined()) map.put("billingAddress", Values.plain(billingAddress.getValue()));
            if (type.isDefined()) map.put("type", Values.plain(type.getValue()));
            if (paymentData.isDefined()) map.put("paymentData", Values.plain(paymentData.getValue()));
            if (identifier.isDefined()) map.put("identifier", Values.plain(identifier.getValue()));
            return map;
        }
    }

    public static class CustomerCreateInput implements Serializable {
        private Input<String> email = Input.undefined();
        private Input<String> password = Input.undefined();
        private Input<String> firstName = Input.undefined();
        private Input<String> lastName = Input.undefined();

        public CustomerCreateInput(String email, String password) {
            this.email = Input.value(email);
            this.password = Input.value(password);
        }

        public String getEmail() {
            return email.getValue();
        }
        public CustomerCreateInput setEmail(String value) {
            this.email = Input.optional(value);
            return this;
        }
        public Input<String> getEmailInput() {
            return email;
        }
        public CustomerCreateInput setEmailInput(Input<String> value) {
            this.email = value == null ? Input.undefined() : value;
            return this;
        }

        public String getPassword() {
            return password.getValue();
        }
        public CustomerCreateInput setPassword(String value) {
            this.password = Input.optional(value);
            return this;
        }
        public Input<String> getPasswordInput() {
            return password;
        }
        public CustomerCreateInput setPasswordInput(Input<String> value) {
            this.password = value == null ? Input.undefined() : value;
            return this;
        }

        public String getFirstName() {
            return firstName.getValue();
        }
        public CustomerCreateInput setFirstName(String value) {
            this.firstName = Input.optional(value);
            return this;
        }
        public Input<String> getFirstNameInput() {
            return firstName;
        }
        public CustomerCreateInput setFirstNameInput(Input<String> value) {
            this.firstName = value == null ? Input.undefined() : value;
            return this;
        }

        public String getLastName() {
            return lastName.getValue();
        }
        public CustomerCreateInput setLastName(String value) {
            this.lastName = Input.optional(value);
            return this;
        }
        public Input<String> getLastNameInput() {
            return lastName;
        }
        public CustomerCreateInput setLastNameInput(Input<String> value) {
            this.lastName = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (email.isDefined()) map.put("email", Values.plain(email.getValue()));
            if (password.isDefined()) map.put("password", Values.plain(password.getValue()));
            if (firstName.isDefined()) map.put("firstName", Values.plain(firstName.getValue()));
            if (lastName.isDefined()) map.put("lastName", Values.plain(lastName.getValue()));
            return map;
        }
    }

    public static class CustomerAccessTokenCreateInput implements Serializable {
        private Input<String> email = Input.undefined();
        private Input<String> password = Input.undefined();

        public CustomerAccessTokenCreateInput(String email, String password) {
            this.email = Input.value(email);
            this.password = Input.value(password);
        }

        public String getEmail() {
            return email.getValue();
        }
        public CustomerAccessTokenCreateInput setEmail(String value) {
            this.email = Input.optional(value);
            return this;
        }
        public Input<String> getEmailInput() {
            return email;
        }
        public CustomerAccessTokenCreateInput setEmailInput(Input<String> value) {
            this.email = value == null ? Input.undefined() : value;
            return this;
        }

        public String getPassword() {
            return password.getValue();
        }
        public CustomerAccessTokenCreateInput setPassword(String value) {
            this.password = Input.optional(value);
            return this;
        }
        public Input<String> getPasswordInput() {
            return password;
        }
        public CustomerAccessTokenCreateInput setPasswordInput(Input<String> value) {
            this.password = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (email.isDefined()) map.put("email", Values.plain(email.getValue()));
            if (password.isDefined()) map.put("password", Values.plain(password.getValue()));
            return map;
        }
    }

    public static class SelectedOptionInput implements Serializable {
        private Input<String> name = Input.undefined();
        private Input<String> value = Input.undefined();

        public SelectedOptionInput(String name, String value) {
            this.name = Input.value(name);
            this.value = Input.value(value);
        }

        public String getName() {
            return name.getValue();
        }
        public SelectedOptionInput setName(String value) {
            this.name = Input.optional(value);
            return this;
        }
        public Input<String> getNameInput() {
            return name;
        }
        public SelectedOptionInput setNameInput(Input<String> value) {
            this.name = value == null ? Input.undefined() : value;
            return this;
        }

        public String getValue() {
            return value.getValue();
        }
        public SelectedOptionInput setValue(String value) {
            this.value = Input.optional(value);
            return this;
        }
        public Input<String> getValueInput() {
            return value;
        }
        public SelectedOptionInput setValueInput(Input<String> value) {
            this.value = value == null ? Input.undefined() : value;
            return this;
        }

        /** The defined fields, as the server reads them. */
        public java.util.Map<String, Object> toMap() {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            if (name.isDefined()) map.put("name", Values.plain(name.getValue()));
            if (value.isDefined()) map.put("value", Values.plain(value.getValue()));
            return map;
        }
    }

    public enum CurrencyCode {
        USD,
        CAD,
        UNKNOWN_VALUE;

        public static CurrencyCode fromGraphQl(String value) {
            if (value == null) return null;
            for (CurrencyCode v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum CountryCode {
        US,
        CA,
        UNKNOWN_VALUE;

        public static CountryCode fromGraphQl(String value) {
            if (value == null) return null;
            for (CountryCode v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum ProductSortKeys {
        TITLE,
        PRODUCT_TYPE,
        VENDOR,
        UPDATED_AT,
        CREATED_AT,
        BEST_SELLING,
        PRICE,
        ID,
        RELEVANCE,
        UNKNOWN_VALUE;

        public static ProductSortKeys fromGraphQl(String value) {
            if (value == null) return null;
            for (ProductSortKeys v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum ProductCollectionSortKeys {
        TITLE,
        PRICE,
        BEST_SELLING,
        CREATED,
        ID,
        MANUAL,
        COLLECTION_DEFAULT,
        RELEVANCE,
        UNKNOWN_VALUE;

        public static ProductCollectionSortKeys fromGraphQl(String value) {
            if (value == null) return null;
            for (ProductCollectionSortKeys v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum TransactionKind {
        SALE,
        UNKNOWN_VALUE;

        public static TransactionKind fromGraphQl(String value) {
            if (value == null) return null;
            for (TransactionKind v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum TransactionStatus {
        SUCCESS,
        FAILURE,
        UNKNOWN_VALUE;

        public static TransactionStatus fromGraphQl(String value) {
            if (value == null) return null;
            for (TransactionStatus v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum DiscountApplicationAllocationMethod {
        ACROSS,
        EACH,
        ONE,
        UNKNOWN_VALUE;

        public static DiscountApplicationAllocationMethod fromGraphQl(String value) {
            if (value == null) return null;
            for (DiscountApplicationAllocationMethod v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum DiscountApplicationTargetSelection {
        ALL,
        ENTITLED,
        EXPLICIT,
        UNKNOWN_VALUE;

        public static DiscountApplicationTargetSelection fromGraphQl(String value) {
            if (value == null) return null;
            for (DiscountApplicationTargetSelection v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum DiscountApplicationTargetType {
        LINE_ITEM,
        SHIPPING_LINE,
        UNKNOWN_VALUE;

        public static DiscountApplicationTargetType fromGraphQl(String value) {
            if (value == null) return null;
            for (DiscountApplicationTargetType v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum CheckoutErrorCode {
        BLANK,
        INVALID,
        NOT_SUPPORTED,
        GREATER_THAN_OR_EQUAL_TO,
        ALREADY_COMPLETED,
        EMPTY,
        NOT_ENOUGH_IN_STOCK,
        LINE_ITEM_NOT_FOUND,
        MISSING_PAYMENT_INPUT,
        TOTAL_PRICE_MISMATCH,
        INVALID_FOR_COUNTRY,
        INVALID_STATE_IN_COUNTRY,
        INVALID_PROVINCE_IN_COUNTRY,
        DISCOUNT_NOT_FOUND,
        DISCOUNT_DISABLED,
        DISCOUNT_EXPIRED,
        UNABLE_TO_APPLY,
        CUSTOMER_ALREADY_USED_ONCE_PER_CUSTOMER_DISCOUNT_NOTICE,
        GIFT_CARD_CODE_INVALID,
        GIFT_CARD_NOT_FOUND,
        GIFT_CARD_DISABLED,
        GIFT_CARD_EXPIRED,
        GIFT_CARD_DEPLETED,
        GIFT_CARD_UNUSABLE,
        GIFT_CARD_ALREADY_APPLIED,
        GIFT_CARD_CURRENCY_MISMATCH,
        UNKNOWN_VALUE;

        public static CheckoutErrorCode fromGraphQl(String value) {
            if (value == null) return null;
            for (CheckoutErrorCode v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }

    public enum CustomerErrorCode {
        BLANK,
        INVALID,
        TAKEN,
        TOO_SHORT,
        TOO_LONG,
        PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE,
        UNIDENTIFIED_CUSTOMER,
        UNKNOWN_VALUE;

        public static CustomerErrorCode fromGraphQl(String value) {
            if (value == null) return null;
            for (CustomerErrorCode v : values()) if (v.name().equals(value)) return v;
            return UNKNOWN_VALUE;
        }

        public String toString() {
            return name();
        }
    }
}
