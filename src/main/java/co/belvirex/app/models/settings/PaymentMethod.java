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
     * The payment type named by "type" (its enum name, any case); an unknown name falls back to
     * the web checkout, which every store has.
     */
    public PaymentType getPaymentType() {
        if (type != null) {
            for (PaymentType paymentType : PaymentType.values()) {
                if (paymentType.name().equals(type.toUpperCase(Locale.US))) {
                    return paymentType;
                }
            }
        }
        return PaymentType.WEB_CHECKOUT;
    }
}
