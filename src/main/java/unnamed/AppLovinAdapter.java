/*
 * Adapter that ties BaseAdapter to the AppLovin SDK. It reports AppLovinSdk as the SDK class,
 * while its SDK name, its key and the name given to the NamedJobDescriptor it creates all come
 * from StringFog.decrypt calls.
 */
package unnamed;

import com.applovin.sdk.AppLovinSdk;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AppLovinAdapter extends BaseAdapter {
    @Override
    public final String getSdkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class<AppLovinSdk> getSdkClass() {
        return AppLovinSdk.class;
    }

    @Override
    public final String getSdkKey() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final JobDescriptor createSdkInstance() {
        return new NamedJobDescriptor(StringFog.decrypt("", ""));
    }
}
