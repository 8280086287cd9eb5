// Stand-in support for com.shopify.buy3 (Shopify Mobile Buy SDK, not served on Maven): conversions between the
// plain values the in-process Storefront server answers with and the scalar types of the Storefront getters.
package com.shopify.buy3.internal;

import com.shopify.graphql.support.ID;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.joda.time.DateTime;

public final class Values {
    private Values() {
    }

    public interface Conv<T> {
        T apply(Object value);
    }

    public static String str(Object v) {
        if (v == null) return null;
        if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
        return v.toString();
    }

    public static Boolean bool(Object v) {
        if (v == null) return null;
        if (v instanceof Boolean) return (Boolean) v;
        return Boolean.valueOf(v.toString());
    }

    public static Integer integer(Object v) {
        if (v == null) return null;
        if (v instanceof Number) return ((Number) v).intValue();
        return Integer.valueOf(v.toString());
    }

    public static Double dbl(Object v) {
        if (v == null) return null;
        if (v instanceof Number) return ((Number) v).doubleValue();
        return Double.valueOf(v.toString());
    }

    public static BigDecimal money(Object v) {
        if (v == null) return null;
        if (v instanceof BigDecimal) return (BigDecimal) v;
        return new BigDecimal(v.toString());
    }

    public static ID id(Object v) {
        if (v == null) return null;
        if (v instanceof ID) return (ID) v;
        return new ID(v.toString());
    }

    public static DateTime dateTime(Object v) {
        if (v == null) return null;
        if (v instanceof DateTime) return (DateTime) v;
        return new DateTime(v.toString());
    }

    public static <T> List<T> list(Object v, Conv<T> conv) {
        if (v == null) return null;
        List<T> out = new ArrayList<>();
        for (Object o : (List<?>) v) out.add(conv.apply(o));
        return out;
    }

    /** An argument value as plain data: ID, enum and DateTime as text, input objects as maps, lists of those. */
    public static Object plain(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) return v;
        if (v instanceof ID || v instanceof Enum || v instanceof DateTime) return v.toString();
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(plain(o));
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), plain(e.getValue()));
            return out;
        }
        try {
            Method toMap = v.getClass().getMethod("toMap");
            return plain(toMap.invoke(v));
        } catch (ReflectiveOperationException e) {
            return v.toString();
        }
    }
}
