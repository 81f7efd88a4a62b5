package unnamed;

import com.hyprmx.android.sdk.placement.PlacementType;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class PlacementDescriptor extends PlacementBase {

    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getType() {
        return PlacementType.class;
    }

    @Override
    public final String getValue() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final JobDescriptor createJob() {
        return new AdHolder(StringFog.decrypt("", ""));
    }

}
