/*
 * Declares one method that injects dependencies into a CallScreenChooserActivity.
 */
package unnamed;

import com.bralero.call.master.dial.contacts.presentation.customization.callscreen.CallScreenChooserActivity;

public interface ActivityInjector2 {
    void inject(CallScreenChooserActivity callScreenChooserActivity);
}
