// Stand-in for the Moloco SDK: keeps the privacy settings the app sets; no ads are served.
package com.moloco.sdk.publisher.privacy;

public final class MolocoPrivacy {
    private static volatile PrivacySettings privacySettings = new PrivacySettings(null);

    private MolocoPrivacy() {
    }

    public static void setPrivacy(PrivacySettings settings) {
        privacySettings = settings;
    }

    public static final class PrivacySettings {
        private final Boolean isUserConsent;

        public PrivacySettings(Boolean isUserConsent) {
            this.isUserConsent = isUserConsent;
        }
    }
}
