#!/usr/bin/env python3
"""Writes Storefront.java (stand-in for the Shopify Mobile Buy SDK's generated
Storefront class) from the small schema below: the types, fields, arguments, inputs and enums the app uses.
The build runs it: python3 stubs/shopify/storefront_schema.py <output folder>"""
import os, re, sys

# Object types: "Name": [fields]; a field is "name(arg: T, req: T!): Type". Args marked ! are positional.
OBJECTS = {
 'QueryRoot': ['shop: Shop', 'node(id: ID!): Node', 'nodes(ids: [ID]!): [Node]',
     'products(first: Int, after: String, query: String, sortKey: ProductSortKeys, reverse: Boolean): ProductConnection',
     'collections(first: Int, after: String, query: String): CollectionConnection',
     'customer(customerAccessToken: String!): Customer', 'productByHandle(handle: String!): Product',
     'collectionByHandle(handle: String!): Collection'],
 'Mutation': [
     'checkoutCreate(input: CheckoutCreateInput!): CheckoutCreatePayload',
     'checkoutLineItemsReplace(lineItems: [CheckoutLineItemInput]!, checkoutId: ID!): CheckoutLineItemsReplacePayload',
     'checkoutLineItemsAdd(lineItems: [CheckoutLineItemInput]!, checkoutId: ID!): CheckoutLineItemsAddPayload',
     'checkoutLineItemsRemove(checkoutId: ID!, lineItemIds: [ID]!): CheckoutLineItemsRemovePayload',
     'checkoutShippingAddressUpdateV2(shippingAddress: MailingAddressInput!, checkoutId: ID!): CheckoutShippingAddressUpdateV2Payload',
     'checkoutEmailUpdateV2(checkoutId: ID!, email: String!): CheckoutEmailUpdateV2Payload',
     'checkoutAttributesUpdateV2(checkoutId: ID!, input: CheckoutAttributesUpdateV2Input!): CheckoutAttributesUpdateV2Payload',
     'checkoutShippingLineUpdate(checkoutId: ID!, shippingRateHandle: String!): CheckoutShippingLineUpdatePayload',
     'checkoutDiscountCodeApplyV2(discountCode: String!, checkoutId: ID!): CheckoutDiscountCodeApplyV2Payload',
     'checkoutDiscountCodeRemove(checkoutId: ID!): CheckoutDiscountCodeRemovePayload',
     'checkoutGiftCardsAppend(giftCardCodes: [String]!, checkoutId: ID!): CheckoutGiftCardsAppendPayload',
     'checkoutGiftCardRemoveV2(appliedGiftCardId: ID!, checkoutId: ID!): CheckoutGiftCardRemoveV2Payload',
     'checkoutCompleteWithCreditCardV2(checkoutId: ID!, payment: CreditCardPaymentInputV2!): CheckoutCompleteWithCreditCardV2Payload',
     'checkoutCompleteWithTokenizedPaymentV2(checkoutId: ID!, payment: TokenizedPaymentInputV2!): CheckoutCompleteWithTokenizedPaymentV2Payload',
     'checkoutCompleteFree(checkoutId: ID!): CheckoutCompleteFreePayload',
     'customerCreate(input: CustomerCreateInput!): CustomerCreatePayload',
     'customerAccessTokenCreate(input: CustomerAccessTokenCreateInput!): CustomerAccessTokenCreatePayload',
     'customerRecover(email: String!): CustomerRecoverPayload'],
 'Shop': ['name: String', 'paymentSettings: PaymentSettings', 'primaryDomain: Domain',
     'products(first: Int, after: String, query: String, sortKey: ProductSortKeys, reverse: Boolean): ProductConnection',
     'collections(first: Int, after: String, query: String): CollectionConnection',
     'productByHandle(handle: String!): Product', 'collectionByHandle(handle: String!): Collection'],
 'PaymentSettings': ['countryCode: CountryCode', 'currencyCode: CurrencyCode', 'cardVaultUrl: URL'],
 'Domain': ['url: URL'],
 'Product': ['id: ID', 'title: String', 'handle: String', 'descriptionHtml: HTML', 'tags: [String]',
     'vendor: String', 'productType: String', 'availableForSale: Boolean', 'options(first: Int): [ProductOption]',
     'variants(first: Int, after: String, reverse: Boolean): ProductVariantConnection',
     'images(first: Int, after: String, reverse: Boolean): ImageConnection',
     'collections(first: Int, after: String): CollectionConnection',
     'metafields(namespace: String, first: Int, after: String): MetafieldConnection',
     'variantBySelectedOptions(selectedOptions: [SelectedOptionInput]!): ProductVariant'],
 'ProductOption': ['name: String', 'values: [String]'],
 'ProductVariant': ['id: ID', 'title: String', 'availableForSale: Boolean', 'price: Money', 'priceV2: MoneyV2',
     'compareAtPrice: Money', 'selectedOptions: [SelectedOption]', 'image: Image', 'sku: String', 'product: Product'],
 'SelectedOption': ['name: String', 'value: String'],
 'Image': ['originalSrc: URL', 'transformedSrc: URL', 'altText: String'],
 'Metafield': ['namespace: String', 'key: String', 'value: String'],
 'Collection': ['id: ID', 'title: String', 'handle: String', 'description: String', 'descriptionHtml: HTML', 'image: Image',
     'products(first: Int, after: String, sortKey: ProductCollectionSortKeys, reverse: Boolean): ProductConnection'],
 'PageInfo': ['hasNextPage: Boolean'],
 'Checkout': ['id: ID', 'ready: Boolean', 'requiresShipping: Boolean', 'taxesIncluded: Boolean', 'taxExempt: Boolean', 'email: String',
     'note: String', 'webUrl: URL', 'currencyCode: CurrencyCode',
     'subtotalPrice: Money', 'totalTax: Money', 'totalPrice: Money', 'paymentDue: Money',
     'subtotalPriceV2: MoneyV2', 'totalTaxV2: MoneyV2', 'totalPriceV2: MoneyV2', 'paymentDueV2: MoneyV2',
     'discountApplications(first: Int, after: String): DiscountApplicationConnection',
     'shippingDiscountAllocations: [DiscountAllocation]', 'appliedGiftCards: [AppliedGiftCard]',
     'shippingAddress: MailingAddress', 'shippingLine: ShippingRate', 'availableShippingRates: AvailableShippingRates',
     'lineItems(first: Int, after: String): CheckoutLineItemConnection', 'order: Order'],
 'AvailableShippingRates': ['ready: Boolean', 'shippingRates: [ShippingRate]'],
 'ShippingRate': ['handle: String', 'title: String', 'price: Money', 'priceV2: MoneyV2'],
 'CheckoutLineItem': ['id: ID', 'title: String', 'quantity: Int', 'variant: ProductVariant',
     'discountAllocations: [DiscountAllocation]', 'customAttributes: [Attribute]'],
 'Attribute': ['key: String', 'value: String'],
 'DiscountAllocation': ['allocatedAmount: MoneyV2', 'discountApplication: DiscountApplication'],
 'DiscountCodeApplication': ['code: String', 'applicable: Boolean'],
 'ManualDiscountApplication': ['title: String', 'description: String'],
 'ScriptDiscountApplication': ['title: String', 'description: String'],
 'AutomaticDiscountApplication': ['title: String'],
 'AppliedGiftCard': ['id: ID', 'amountUsed: Money', 'amountUsedV2: MoneyV2', 'balance: Money', 'balanceV2: MoneyV2',
     'lastCharacters: String'],
 'MailingAddress': ['id: ID', 'firstName: String', 'lastName: String', 'phone: String',
     'address1: String', 'address2: String', 'city: String', 'country: String', 'countryCode: String',
     'countryCodeV2: CountryCode', 'province: String', 'provinceCode: String', 'zip: String'],
 'Payment': ['id: ID', 'idempotencyKey: String', 'ready: Boolean', 'test: Boolean', 'amount: Money',
     'errorMessage: String', 'transaction: Transaction', 'checkout: Checkout', 'creditCard: CreditCard'],
 'Transaction': ['kind: TransactionKind', 'status: TransactionStatus', 'statusV2: TransactionStatus', 'test: Boolean'],
 'CreditCard': ['firstDigits: String', 'lastDigits: String', 'maskedNumber: String', 'brand: String', 'firstName: String',
     'lastName: String', 'expiryMonth: Int', 'expiryYear: Int'],
 'CheckoutUserError': ['field: [String]', 'message: String', 'code: CheckoutErrorCode'],
 'UserError': ['field: [String]', 'message: String'],
 'CustomerUserError': ['field: [String]', 'message: String', 'code: CustomerErrorCode'],
 'Customer': ['id: ID', 'email: String', 'firstName: String', 'lastName: String', 'displayName: String', 'phone: String',
     'addresses(first: Int, after: String): MailingAddressConnection',
     'orders(first: Int, after: String, reverse: Boolean): OrderConnection'],
 'CustomerAccessToken': ['accessToken: String', 'expiresAt: DateTime'],
 'Order': ['id: ID', 'orderNumber: Int', 'processedAt: DateTime', 'statusUrl: URL', 'customerUrl: URL', 'totalPrice: Money',
     'totalPriceV2: MoneyV2', 'lineItems(first: Int, after: String): OrderLineItemConnection'],
 'OrderLineItem': ['title: String', 'quantity: Int'],
 'MoneyV2': ['amount: Decimal', 'currencyCode: CurrencyCode'],
}
CONNECTIONS = ['Product', 'ProductVariant', 'Image', 'Collection', 'Metafield', 'CheckoutLineItem', 'DiscountApplication',
               'MailingAddress', 'Order', 'OrderLineItem']
for n in CONNECTIONS:
    OBJECTS[n + 'Connection'] = ['edges: [%sEdge]' % n, 'pageInfo: PageInfo']
    OBJECTS[n + 'Edge'] = ['cursor: String', 'node: %s' % n]
PAYLOADS = {
 'CheckoutCreatePayload': ['checkout', 'cue', 'ue'], 'CheckoutLineItemsReplacePayload': ['checkout', 'ue_c'],
 'CheckoutLineItemsAddPayload': ['checkout', 'cue', 'ue'], 'CheckoutLineItemsRemovePayload': ['checkout', 'cue', 'ue'],
 'CheckoutShippingAddressUpdateV2Payload': ['checkout', 'cue', 'ue'], 'CheckoutEmailUpdateV2Payload': ['checkout', 'cue', 'ue'],
 'CheckoutAttributesUpdateV2Payload': ['checkout', 'cue', 'ue'], 'CheckoutShippingLineUpdatePayload': ['checkout', 'cue', 'ue'],
 'CheckoutDiscountCodeApplyV2Payload': ['checkout', 'cue', 'ue'], 'CheckoutDiscountCodeRemovePayload': ['checkout', 'cue', 'ue'],
 'CheckoutGiftCardsAppendPayload': ['checkout', 'cue', 'ue'], 'CheckoutGiftCardRemoveV2Payload': ['checkout', 'cue', 'ue'],
 'CheckoutCompleteWithCreditCardV2Payload': ['checkout', 'payment', 'cue', 'ue'],
 'CheckoutCompleteWithTokenizedPaymentV2Payload': ['checkout', 'payment', 'cue', 'ue'],
 'CheckoutCompleteFreePayload': ['checkout', 'cue', 'ue'],
 'CustomerCreatePayload': ['customer', 'cuse', 'ue'], 'CustomerAccessTokenCreatePayload': ['customerAccessToken', 'cuse', 'ue'],
 'CustomerRecoverPayload': ['cuse', 'ue'],
}
PF = {'checkout': 'checkout: Checkout', 'payment': 'payment: Payment', 'customer': 'customer: Customer',
      'customerAccessToken': 'customerAccessToken: CustomerAccessToken', 'cue': 'checkoutUserErrors: [CheckoutUserError]',
      'ue': 'userErrors: [UserError]', 'ue_c': 'userErrors: [CheckoutUserError]', 'cuse': 'customerUserErrors: [CustomerUserError]'}
for n, fs in PAYLOADS.items():
    OBJECTS[n] = [PF[f] for f in fs]

INTERFACES = {
 'Node': (['id: ID'], ['Product', 'ProductVariant', 'Collection', 'Checkout', 'CheckoutLineItem', 'Payment', 'Order',
                       'MailingAddress', 'AppliedGiftCard']),
 'DiscountApplication': (['allocationMethod: DiscountApplicationAllocationMethod',
                          'targetSelection: DiscountApplicationTargetSelection', 'targetType: DiscountApplicationTargetType'],
                         ['DiscountCodeApplication', 'ManualDiscountApplication', 'ScriptDiscountApplication',
                          'AutomaticDiscountApplication']),
}
# Inputs: name -> (required fields, optional fields)
INPUTS = {
 'CheckoutCreateInput': ([], ['email: String', 'lineItems: [CheckoutLineItemInput]', 'shippingAddress: MailingAddressInput']),
 'CheckoutLineItemInput': (['quantity: Int', 'variantId: ID'], ['customAttributes: [AttributeInput]']),
 'AttributeInput': (['key: String', 'value: String'], []),
 'MailingAddressInput': ([], ['firstName: String', 'lastName: String', 'phone: String', 'address1: String',
                              'address2: String', 'city: String', 'country: String', 'province: String', 'zip: String']),
 'CheckoutAttributesUpdateV2Input': ([], ['note: String']),
 'MoneyInput': (['amount: Decimal', 'currencyCode: CurrencyCode'], []),
 'CreditCardPaymentInputV2': (['paymentAmount: MoneyInput', 'idempotencyKey: String', 'billingAddress: MailingAddressInput',
                               'vaultId: String'], []),
 'TokenizedPaymentInputV2': (['paymentAmount: MoneyInput', 'idempotencyKey: String', 'billingAddress: MailingAddressInput',
                              'type: String', 'paymentData: String'], ['identifier: String']),
 'CustomerCreateInput': (['email: String', 'password: String'], ['firstName: String', 'lastName: String']),
 'CustomerAccessTokenCreateInput': (['email: String', 'password: String'], []),
 'SelectedOptionInput': (['name: String', 'value: String'], []),
}
ENUMS = {
 'CurrencyCode': 'USD CAD'.split(),
 'CountryCode': 'US CA'.split(),
 'ProductSortKeys': 'TITLE PRODUCT_TYPE VENDOR UPDATED_AT CREATED_AT BEST_SELLING PRICE ID RELEVANCE'.split(),
 'ProductCollectionSortKeys': 'TITLE PRICE BEST_SELLING CREATED ID MANUAL COLLECTION_DEFAULT RELEVANCE'.split(),
 'TransactionKind': 'SALE'.split(),
 'TransactionStatus': 'SUCCESS FAILURE'.split(),
 'DiscountApplicationAllocationMethod': 'ACROSS EACH ONE'.split(),
 'DiscountApplicationTargetSelection': 'ALL ENTITLED EXPLICIT'.split(),
 'DiscountApplicationTargetType': 'LINE_ITEM SHIPPING_LINE'.split(),
 'CheckoutErrorCode': ('BLANK INVALID NOT_SUPPORTED GREATER_THAN_OR_EQUAL_TO ALREADY_COMPLETED EMPTY NOT_ENOUGH_IN_STOCK '
     'LINE_ITEM_NOT_FOUND MISSING_PAYMENT_INPUT TOTAL_PRICE_MISMATCH INVALID_FOR_COUNTRY INVALID_STATE_IN_COUNTRY '
     'INVALID_PROVINCE_IN_COUNTRY DISCOUNT_NOT_FOUND DISCOUNT_DISABLED DISCOUNT_EXPIRED UNABLE_TO_APPLY '
     'CUSTOMER_ALREADY_USED_ONCE_PER_CUSTOMER_DISCOUNT_NOTICE GIFT_CARD_CODE_INVALID GIFT_CARD_NOT_FOUND GIFT_CARD_DISABLED '
     'GIFT_CARD_EXPIRED GIFT_CARD_DEPLETED GIFT_CARD_UNUSABLE GIFT_CARD_ALREADY_APPLIED GIFT_CARD_CURRENCY_MISMATCH').split(),
 'CustomerErrorCode': ('BLANK INVALID TAKEN TOO_SHORT TOO_LONG PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE UNIDENTIFIED_CUSTOMER').split(),
}
SCALARS = {'String': 'String', 'Boolean': 'Boolean', 'Int': 'Integer', 'Float': 'Double', 'Money': 'BigDecimal',
           'Decimal': 'String', 'ID': 'ID', 'DateTime': 'DateTime', 'URL': 'String', 'HTML': 'String'}

def parse(spec):
    m = re.match(r'(\w+)(?:\((.*)\))?:\s*(.+)$', spec)
    name, args, typ = m.group(1), m.group(2), m.group(3).strip()
    req, opt = [], []
    if args:
        for a in args.split(','):
            an, at = [x.strip() for x in a.split(':')]
            (req if at.endswith('!') else opt).append((an, at.rstrip('!')))
    return name, req, opt, typ

def jtype(t):
    if t.startswith('['):
        return 'List<%s>' % jtype(t[1:-1])
    if t in SCALARS: return SCALARS[t]
    return t

def is_composite(t):
    t = t.strip('[]')
    return t in OBJECTS or t in INTERFACES

def conv(t, expr):
    if t.startswith('['):
        inner = t[1:-1]
        if is_composite(inner): return '(List<%s>) %s' % (jtype(inner), expr)
        return 'Values.list(%s, v -> %s)' % (expr, conv(inner, 'v'))
    if is_composite(t): return '(%s) %s' % (t, expr)
    if t in ENUMS: return '%s.fromGraphQl(Values.str(%s))' % (t, expr)
    return {'String': 'Values.str(%s)', 'Decimal': 'Values.str(%s)', 'URL': 'Values.str(%s)', 'HTML': 'Values.str(%s)',
            'Boolean': 'Values.bool(%s)', 'Int': 'Values.integer(%s)', 'Float': 'Values.dbl(%s)',
            'Money': 'Values.money(%s)', 'ID': 'Values.id(%s)', 'DateTime': 'Values.dateTime(%s)'}[t] % expr

def cap(s): return s[0].upper() + s[1:]

out = []
w = out.append
w('// Stand-in for com.shopify.buy3.Storefront of the Shopify Mobile Buy SDK (not served on Maven): the generated')
w('// Storefront API classes the app uses. Query builders record the caller\'s selection (fields, arguments,')
w('// inline fragments); response types read what the in-process Storefront server (com.shopify.buy3.server)')
w('// answered. Written by stubs/shopify/storefront_schema.py from its schema; do not edit by hand.')
w('package com.shopify.buy3;\n')
w('import com.shopify.buy3.internal.Selection;\nimport com.shopify.buy3.internal.Values;\nimport com.shopify.graphql.support.AbstractResponse;')
w('import com.shopify.graphql.support.ID;\nimport com.shopify.graphql.support.Input;\nimport java.io.Serializable;\nimport java.math.BigDecimal;')
w('import java.util.ArrayList;\nimport java.util.List;\nimport org.joda.time.DateTime;\n')
w('public class Storefront {')
w('    public static QueryRootQuery query(QueryRootQueryDefinition queryDef) {\n        QueryRootQuery query = new QueryRootQuery();\n        queryDef.define(query);\n        return query;\n    }')
w('    public static MutationQuery mutation(MutationQueryDefinition queryDef) {\n        MutationQuery query = new MutationQuery();\n        queryDef.define(query);\n        return query;\n    }')

def gen_query(tname, fields, implementers=None):
    q = tname + 'Query'
    w('\n    public interface %sDefinition {\n        void define(%s _queryBuilder);\n    }' % (q, q))
    w('\n    public static class %s extends Selection {' % q)
    w('        public %s() {\n            super("%s");\n        }' % (q, tname))
    for spec in fields:
        name, req, opt, typ = parse(spec)
        comp = is_composite(typ)
        ct = typ.strip('[]')
        params = ['%s %s' % (jtype(at), an) for an, at in req]
        putreq = ''.join('        args.put("%s", %s);\n' % (an, an) for an, at in req)
        if opt:
            ac = cap(name) + 'Arguments'
            w('\n        public static class %s extends Selection.Arguments {' % ac)
            for an, at in opt:
                w('            public %s %s(%s value) {\n                put("%s", value);\n                return this;\n            }' % (ac, an, jtype(at), an))
            w('        }\n        public interface %sDefinition {\n            void define(%s args);\n        }' % (ac, ac))
        def emit(with_opt):
            ps = list(params)
            if with_opt: ps.append('%sArgumentsDefinition argsDef' % cap(name))
            if comp: ps.append('%sQueryDefinition queryDef' % ct)
            w('\n        public %s %s(%s) {' % (q, name, ', '.join(ps)))
            w('            java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();')
            if putreq: w(putreq.rstrip('\n'))
            if with_opt:
                w('            %sArguments a = new %sArguments();\n            argsDef.define(a);\n            args.putAll(a.values());' % (cap(name), cap(name)))
            if comp:
                w('            %sQuery child = new %sQuery();\n            queryDef.define(child);' % (ct, ct))
                w('            field("%s", args, child);' % name)
            else:
                w('            field("%s", args, null);' % name)
            w('            return this;\n        }')
        emit(False)
        if opt: emit(True)
    for impl in implementers or []:
        w('\n        public %s on%s(%sQueryDefinition queryDef) {' % (q, impl, impl))
        w('            %sQuery child = new %sQuery();\n            queryDef.define(child);\n            fragment("%s", child);\n            return this;\n        }' % (impl, impl, impl))
    w('    }')

def gen_getters(fields, cls):
    for spec in fields:
        name, req, opt, typ = parse(spec)
        jt = jtype(typ)
        w('\n        public %s get%s() {\n            return %s;\n        }' % (jt, cap(name), conv(typ, 'get("%s")' % name)))
        w('\n        public %s set%s(%s arg) {\n            responseData.put("%s", arg);\n            return this;\n        }' % (cls, cap(name), jt, name))

iface_of = {}
for iname, (fs, impls) in INTERFACES.items():
    for i in impls: iface_of.setdefault(i, []).append(iname)

for iname, (fs, impls) in INTERFACES.items():
    gen_query(iname, fs, impls)
    w('\n    public interface %s {' % iname + ('' if iname != 'Node' else ''))
    w('        String getGraphQlTypeName();')
    for spec in fs:
        name, req, opt, typ = parse(spec)
        w('        %s get%s();' % (jtype(typ), cap(name)))
    w('    }')
    w('\n    public static class Unknown%s extends Response<Unknown%s> implements %s {' % (iname, iname, iname))
    w('        public String getGraphQlTypeName() {\n            return Values.str(get("__typename"));\n        }')
    gen_getters(fs, 'Unknown' + iname)
    w('    }')

for tname, fields in OBJECTS.items():
    all_fields = list(fields)
    for i in iface_of.get(tname, []):
        for f in INTERFACES[i][0]:
            if parse(f)[0] not in [parse(x)[0] for x in all_fields]: all_fields.insert(0, f)
    gen_query(tname if tname != 'Mutation' else 'Mutation', all_fields)
    impl = iface_of.get(tname, [])
    extra = ''
    if 'Node' in impl: extra = ', com.shopify.graphql.support.Node'
    w('\n    public static class %s extends Response<%s>%s {' % (tname, tname, (' implements ' + ', '.join(impl) + extra) if impl else ''))
    w('        public String getGraphQlTypeName() {\n            return "%s";\n        }' % tname)
    gen_getters(all_fields, tname)
    w('    }')

w('\n    public abstract static class Response<T extends Response> extends AbstractResponse<T> implements Serializable {')
w('        @Override\n        public Object get(String field) {\n            return responseData.get(field);\n        }')
w('        @Override\n        public boolean unwrapsToObject(String key) {\n            return false;\n        }\n    }')

for iname, (req, opt) in INPUTS.items():
    w('\n    public static class %s implements Serializable {' % iname)
    for spec in req + opt:
        n, _, _, t = parse(spec)
        w('        private Input<%s> %s = Input.undefined();' % (jtype(t), n))
    if req:
        ps = []
        for spec in req:
            n, _, _, t = parse(spec); ps.append('%s %s' % (jtype(t), n))
        w('\n        public %s(%s) {' % (iname, ', '.join(ps)))
        for spec in req:
            n = parse(spec)[0]; w('            this.%s = Input.value(%s);' % (n, n))
        w('        }')
    if not req or opt:
        if req: pass
        else: w('\n        public %s() {\n        }' % iname)
    for spec in req + opt:
        n, _, _, t = parse(spec); jt = jtype(t)
        w('\n        public %s get%s() {\n            return %s.getValue();\n        }' % (jt, cap(n), n))
        w('        public %s set%s(%s value) {\n            this.%s = Input.optional(value);\n            return this;\n        }' % (iname, cap(n), jt, n))
        w('        public Input<%s> get%sInput() {\n            return %s;\n        }' % (jt, cap(n), n))
        w('        public %s set%sInput(Input<%s> value) {\n            this.%s = value == null ? Input.undefined() : value;\n            return this;\n        }' % (iname, cap(n), jt, n))
    w('\n        /** The defined fields, as the server reads them. */\n        public java.util.Map<String, Object> toMap() {')
    w('            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();')
    for spec in req + opt:
        n = parse(spec)[0]
        w('            if (%s.isDefined()) map.put("%s", Values.plain(%s.getValue()));' % (n, n, n))
    w('            return map;\n        }\n    }')

for ename, vals in ENUMS.items():
    w('\n    public enum %s {' % ename)
    w('        ' + ',\n        '.join(vals + ['UNKNOWN_VALUE']) + ';')
    w('\n        public static %s fromGraphQl(String value) {\n            if (value == null) return null;' % ename)
    w('            for (%s v : values()) if (v.name().equals(value)) return v;\n            return UNKNOWN_VALUE;\n        }' % ename)
    w('\n        public String toString() {\n            return name();\n        }\n    }')
w('}')

path = os.path.join(sys.argv[1], 'com', 'shopify', 'buy3', 'Storefront.java')
os.makedirs(os.path.dirname(path), exist_ok=True)
with open(path, 'w') as f:
    f.write('\n'.join(out) + '\n')
print('wrote', os.path.normpath(path))
