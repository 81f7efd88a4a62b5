package unnamed

/**
 * The stored side of a promo: its priority, its state and how a showing is recorded.
 */
interface PromoItem2 {
    fun getPriority(): Int

    val promoState: PromoState

    fun recordShown()
}
