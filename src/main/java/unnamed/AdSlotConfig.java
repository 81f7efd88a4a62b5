/*
 * Holds three ad units, each of which may be null, plus an AdConfig2, all in final fields set once
 * by the constructor; the class adds no logic for choosing among them.
 */
package unnamed;

import androidx.annotation.Nullable;

public class AdSlotConfig {

    @Nullable
    public final AdUnit primaryAd;
    @Nullable
    public final AdUnit fallbackAd;
    @Nullable
    public final AdUnit backupAd;

    public final AdConfig2 config;

    public AdSlotConfig(@Nullable AdUnit primaryAd, @Nullable AdUnit fallbackAd, @Nullable AdUnit backupAd, AdConfig2 config) {
        this.primaryAd = primaryAd;
        this.fallbackAd = fallbackAd;
        this.backupAd = backupAd;
        this.config = config;
    }

}
