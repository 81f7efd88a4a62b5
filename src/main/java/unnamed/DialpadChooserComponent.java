/*
 * Injection component contract that supplies dependencies to a DialpadChooserActivity through
 * inject.
 */
package unnamed;

import com.bralero.call.master.dial.contacts.presentation.customization.dialpad.DialpadChooserActivity;

public interface DialpadChooserComponent {
    void inject(DialpadChooserActivity activity);
}
