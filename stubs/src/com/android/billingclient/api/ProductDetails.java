/*
 * Stand-in for Google Play Billing's ProductDetails, as BillingManager reads it.
 */
package com.android.billingclient.api;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String title;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String title, String price, String currency) {
        this.productId = productId;
        this.title = title;
        this.offer = new OneTimePurchaseOfferDetails(price, currency);
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }


    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String price;
        private final String currency;

        OneTimePurchaseOfferDetails(String price, String currency) {
            this.price = price;
            this.currency = currency;
        }

        /**
         * Joins the currency's US symbol and the catalogue price, so USD and 0.99 give $0.99;
         * Google Play Billing returns the store's own formatted text.
         */
        public String getFormattedPrice() {
            return Currency.getInstance(currency).getSymbol(Locale.US) + price;
        }

        public long getPriceAmountMicros() {
            return new BigDecimal(price).movePointRight(6).longValueExact();
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }
}
