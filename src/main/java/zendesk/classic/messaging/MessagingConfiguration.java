/*
 * Contract exposing a messaging setup as four non-null values: a list of CallInfo2.PanelState
 * options, a style, a theme and a list of configuration items.
 */
package zendesk.classic.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

import unnamed.MessagingStyle;
import unnamed.MessagingTheme;
import unnamed.ConfigurationItem;

/** @hide */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface MessagingConfiguration {

    @NonNull
    List<CallInfo2.PanelState> getOptions();

    @NonNull
    MessagingStyle getStyle();

    @NonNull
    MessagingTheme getTheme();

    @NonNull
    List<ConfigurationItem> getConfigurations();

}
