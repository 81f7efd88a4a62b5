/*
 * Callback contract through which a BillingActivity is handed to an implementation.
 */
package unnamed;

import com.dormezo.billing.ui.BillingActivity;

public interface BillingActivityListener
{
    void attach(BillingActivity act);
}
