package unnamed;

import com.android.billingclient.api.zzeh;

/**
 * Extension of {@link BillingAdapterBase} created from a
 * {@link zzeh} value.
 */
public final class BillingResultAdapter extends BillingAdapterBase {

    /**
     * @param billingResult the {@link zzeh} value; it is not kept
     */
    public BillingResultAdapter(zzeh billingResult) {
    }
}
