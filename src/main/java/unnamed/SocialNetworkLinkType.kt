package unnamed

/**
 * How a network's profile page is opened: each network with its own app or url scheme has a
 * handler; the rest open the profile url the server sent.
 */
enum class SocialNetworkLinkType(val networkTypeBase: SocialNetworkTypeBase?, val handler: SocialNetworkLinkHandler) {
    FACEBOOK(SocialNetworkTypeBase.FACEBOOK, FacebookProfileHandler),
    LINKEDIN(SocialNetworkTypeBase.LINKEDIN, LinkedInWebpageResolver),
    VK(SocialNetworkTypeBase.VK, VkProfileUrlProvider),
    TELEGRAM(SocialNetworkTypeBase.TELEGRAM, TelegramProfileLinkProvider),
    TIKTOK(SocialNetworkTypeBase.TIKTOK, TikTokWebpageHelper),
    GENERAL(null, SocialProfileUriResolver);

    companion object {
        /** The link type of a network type string; networks without their own handler get GENERAL. */
        @JvmStatic
        fun fromTypeStr(typeStr: String?): SocialNetworkLinkType? {
            if (typeStr.isNullOrEmpty()) return null
            return entries.firstOrNull { it.networkTypeBase?.networkTypeStr == typeStr } ?: GENERAL
        }
    }
}
