package unnamed

/** The premium promo push's variant, under the name its config, triggers and receiver use. */
typealias PromoPushType = PremiumPromoVariant
