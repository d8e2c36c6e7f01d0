/*
 * Holds one store product's id, title, price text, micros text and currency as nullable strings,
 * plus a platform that is never null in Kotlin.
 */
package com.lanrato.riversdk.core.purchase.model

import com.lanrato.riversdk.component.core.model.PlatformInfo

/** A product as its store sells it. */
class PurchaseProductDetails(
    val productId: String?,
    val title: String?,
    val price: String?,
    val priceMicros: String?,
    val currencyCode: String?,
    val platform: PlatformInfo.Platform
) {
    /**
     * Title and priceMicros are left out of the text, so two products that differ only there print
     * the same.
     */
    override fun toString(): String = "PurchaseProductDetails($productId, $price, $currencyCode, $platform)"
}
