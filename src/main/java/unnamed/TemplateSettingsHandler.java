/*
 * Answers an ad event callback with the template settings of the AdPayload.AdUnit passed as the
 * first element of the argument list.
 */
package unnamed;

import com.vungle.ads.internal.model.AdPayload;

import java.util.ArrayList;

public final class TemplateSettingsHandler implements AdEventImpl2 {

    public final AdUnitSource source;

    public TemplateSettingsHandler(AdUnitSource source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList it, CallContext2 callContext) {
        return ((AdPayload.AdUnit) it.get(0)).getTemplateSettings();
    }
}
