/*
 * Empty final class with no members, used only as a type.
 */
package com.dormezo.web_services.third_party;

public final class HiltWrapper_ThirdPartyNetworkModule {
}
