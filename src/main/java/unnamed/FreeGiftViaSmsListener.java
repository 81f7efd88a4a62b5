/*
 * Declares one inject method that receives a FreeGiftViaSmsActivity instance.
 */
package unnamed;

import com.dormezo.activities.free_gift_via_sms.FreeGiftViaSmsActivity;

public interface FreeGiftViaSmsListener {
    void inject(FreeGiftViaSmsActivity freeGiftViaSmsActivity);
}
