/*
 * Gson reads the raw type text, and getPaymentType resolves it against PaymentType on every call,
 * never caching the result.
 */
package co.belvirex.app.models.settings;

import java.util.Locale;

import co.belvirex.app.utils.enums.PaymentType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment method the store offers at checkout; Java so that callers may read the payment type
 * both as getPaymentType() and as paymentType.
 */
public class PaymentMethod {

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * The payment type named by "type" (its enum name in any case, underscores optional, e.g.
     * "credit_card" or "afterpay"); an unknown name falls back to the web checkout, which every
     * store has.
     */
    public PaymentType getPaymentType() {
        if (type != null) {
            // Both sides lose their underscores and are upper-cased, so "credit_card",
            // "creditcard" and "Credit_Card" all match a constant named CREDIT_CARD.
            String name = plain(type);
            for (PaymentType paymentType : PaymentType.values()) {
                if (plain(paymentType.name()).equals(name)) {
                    return paymentType;
                }
            }
        }
        // A null type and an unmatched one both end here.
        return PaymentType.WEB_CHECKOUT;
    }

    private static String plain(String name) {
        // Locale.US keeps upper-casing stable under locales such as Turkish, where "i" would
        // otherwise not become "I".
        return name.replace("_", "").toUpperCase(Locale.US);
    }
}
