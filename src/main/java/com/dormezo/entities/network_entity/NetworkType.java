/*
 * Lists the supported networks, each pairing a string code with its NetworkResources, NetworkLogic
 * and a display name. getNetworkTypeFromNetworkTypeStr maps a code back to its constant by a
 * linear search over values().
 */
package com.dormezo.entities.network_entity;

public enum NetworkType  {
    FACEBOOK("1", new FacebookResources(), new FacebookNetworkLogic(), "Facebook"),
    LINKEDIN("2", new LinkedInResources(), new LinkedInNetworkLogic(), "LinkedIn"),
    /**
     * The codes skip "3". MECARD has no NetworkLogic and GOOGLE_PLUS has neither resources nor
     * logic, so both getters can return null.
     */
    MECARD("4", new MeCardResources(), null, "CardHub"),
    GOOGLE_PLUS("5", null, null, "Google plus"),
    VK("6", new VKResources(), new VKNetworkLogic(), "VK");

    private final String mNetworkType;
    private final NetworkResources mNetworkResources;
    private final NetworkLogic mNetworkLogic;
    private final String mNetworkName;

    NetworkType(final String networkType, final NetworkResources networkResources, final NetworkLogic networkLogic, final String networkName) {
        mNetworkType = networkType;
        mNetworkResources = networkResources;
        mNetworkName = networkName;
        mNetworkLogic = networkLogic;
    }

    public NetworkResources getNetworkResources() {
        return mNetworkResources;
    }

    public NetworkLogic getNetworkLogic() {
        return mNetworkLogic;
    }

    public String getNetworkTypeStr() {
        return mNetworkType;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    /**
     * Example: "5" returns GOOGLE_PLUS, while null, "3" or any other unmatched code returns null
     * instead of throwing.
     */
    public static NetworkType getNetworkTypeFromNetworkTypeStr(final String networkTypeStr) {
        if (networkTypeStr != null) {
            for (NetworkType networkType : values()) {
                if (networkTypeStr.equals(networkType.getNetworkTypeStr())) {
                    return networkType;
                }
            }
        }

        return null;
    }
}
