package unnamed

/** The badge shown beside a caller's name: likely spam, business, fraud, or the app's own identity. */
enum class BadgeType {
    Spammer,
    Business,
    Fraud,
    Dormezo,
}
