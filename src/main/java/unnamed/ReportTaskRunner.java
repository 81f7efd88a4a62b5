/*
 * A task that, when run, builds one revenue entry from the owner and the revenue captured at
 * construction, then sends it as a single-element list through the owner's eventSender.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Collections;

public final class ReportTaskRunner extends BaseTask {
    public final RevenueReporter owner;
    public final ISAdQualityCustomMediationRevenue revenue;
    public ReportTaskRunner (RevenueReporter owner, ISAdQualityCustomMediationRevenue revenue) {
        this.owner = owner;
        this.revenue = revenue;
    }

    @Override
    public final void run() {
        // The entry is built at run time, not in the constructor, so it uses the owner as it
        // stands when the task executes.
        this.owner.eventSender.send(StringFog.decrypt("", ""), Collections.singletonList(RevenueReporter.buildRevenueEntry(this.owner, this.revenue)));
    }
}
