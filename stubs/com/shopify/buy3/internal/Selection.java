// Stand-in support for com.shopify.buy3 (Shopify Mobile Buy SDK, not served on Maven): the base of every
// Storefront *Query builder. Instead of writing GraphQL text it records the selection (fields with their
// arguments, nested selections and inline fragments) for the in-process Storefront server.
package com.shopify.buy3.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Selection {
    /** The GraphQL type this selection is made on ("Product", "Node", ...). */
    public final String typeName;
    private final List<Entry> entries = new ArrayList<>();

    protected Selection(String typeName) {
        this.typeName = typeName;
    }

    protected void field(String name, Map<String, Object> args, Selection child) {
        Map<String, Object> plain = new LinkedHashMap<>();
        if (args != null) {
            for (Map.Entry<String, Object> e : args.entrySet()) plain.put(e.getKey(), Values.plain(e.getValue()));
        }
        entries.add(new Entry(name, plain, child, null));
    }

    protected void fragment(String onType, Selection child) {
        entries.add(new Entry(null, Collections.<String, Object>emptyMap(), child, onType));
    }

    public List<Entry> entries() {
        return Collections.unmodifiableList(entries);
    }

    /** The selection as GraphQL text (for logs). */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('{');
        boolean first = true;
        for (Entry e : entries) {
            if (!first) sb.append(' ');
            first = false;
            if (e.onType != null) {
                sb.append("... on ").append(e.onType);
            } else {
                sb.append(e.name);
                if (!e.args.isEmpty()) {
                    sb.append('(');
                    boolean a = true;
                    for (Map.Entry<String, Object> arg : e.args.entrySet()) {
                        if (!a) sb.append(',');
                        a = false;
                        sb.append(arg.getKey()).append(':').append(arg.getValue() instanceof String ? "\"" + arg.getValue() + "\"" : String.valueOf(arg.getValue()));
                    }
                    sb.append(')');
                }
            }
            if (e.child != null) e.child.write(sb);
        }
        sb.append('}');
    }

    /** One selected field (name != null) or inline fragment (onType != null). */
    public static final class Entry {
        public final String name;
        public final Map<String, Object> args;
        public final Selection child;
        public final String onType;

        Entry(String name, Map<String, Object> args, Selection child, String onType) {
            this.name = name;
            this.args = args;
            this.child = child;
            this.onType = onType;
        }
    }

    /** Base of the optional-argument builders (ProductsArguments ...). */
    public static class Arguments {
        private final Map<String, Object> values = new LinkedHashMap<>();

        protected void put(String name, Object value) {
            values.put(name, value);
        }

        public Map<String, Object> values() {
            return values;
        }
    }
}
