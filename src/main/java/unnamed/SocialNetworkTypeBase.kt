package unnamed

/**
 * The social networks the server knows, each with its type string in the server's protocol (the
 * same numbers as the sync data sources) and its display name.
 */
enum class SocialNetworkTypeBase(val networkTypeStr: String, val networkName: String) {
    FACEBOOK("1", "Facebook"),
    LINKEDIN("2", "LinkedIn"),
    TIKTOK("3", "TikTok"),
    MECARD("4", "MeCard"),
    GOOGLE_PLUS("5", "Google"),
    VK("6", "VK"),
    TWITTER("7", "Twitter"),
    INSTAGRAM("8", "Instagram"),
    TELEGRAM("9", "Telegram"),
    SYNC_PREMIUM("10", "Premium Sync"),
    YELP("11", "Yelp"),
    FOURSQUARE("12", "Foursquare"),
    QUORA("13", "Quora"),
    GITHUB("14", "GitHub"),
    FLICKR("15", "Flickr"),
    PINTEREST("16", "Pinterest"),
    ODNOKLASSNIKI("17", "Odnoklassniki"),
    MYSPACE("18", "Myspace"),
    EBAY("19", "eBay"),
    YOUTUBE("20", "YouTube"),
    TUMBLR("21", "Tumblr"),
    ABOUTME("22", "About.me"),
    GRAVATAR("23", "Gravatar"),
    GMAIL("24", "Gmail"),
}
