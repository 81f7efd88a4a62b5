/*
 * Marks a product as a subscription, keyed "subs", or a gift, which has no key.
 */
package com.dormezo.billing.data.product

enum class ProductType(val key: String?) {
    SUBSCRIPTION(key = "subs"),
    GIFT(key = null)
}
