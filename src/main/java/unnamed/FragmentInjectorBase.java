/*
 * Gathers many fragment and dialog injector interfaces under one abstract type that has no members
 * of its own. Any concrete subclass must implement every method those interfaces declare. An
 * instance of it can then be used wherever any one of them is expected, so a single object serves
 * as the injector for all the listed fragments and dialogs. The class adds no state and no
 * behaviour; its whole effect comes from the implements list.
 */
package unnamed;

import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment_GeneratedInjector;
import com.dormezo.activities.after_call.fragments.horizontal.MoreDialogFragment_GeneratedInjector;
import com.dormezo.activities.after_call.fragments.standard.StandardStyleAfterCallFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.DrawerFragment_GeneratedInjector;
import com.dormezo.activities.settings.DebugSettingsFragment_GeneratedInjector;
import com.dormezo.activities.settings.SupportSettingsFragment_GeneratedInjector;
import com.dormezo.activities.settings.fragment_reset_app.ResetAppFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.AddToBlockListDialogFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.BlockFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.BlockNumberSeriesDialogFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.EnterNumberToListDialogFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_favorites.FavoritesFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_sync_contacts.SyncContactsFragment_GeneratedInjector;
import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment_GeneratedInjector;
import com.dormezo.caller_id.notifications.ui.NotificationListenerPermissionDialogFragment_GeneratedInjector;
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSFragment_GeneratedInjector;

/**
 * To give another fragment an injector here, add its interface to this list. Removing one makes
 * the subclass no longer assignable to that interface, so code that casts to it fails with a
 * ClassCastException. Where two interfaces declare the same method signature, one implementation
 * satisfies both. Being abstract, this type is never instantiated directly.
 */
public abstract class FragmentInjectorBase implements HorizontalStyleAfterCallFragment_GeneratedInjector,
        MoreDialogFragment_GeneratedInjector,
        StandardStyleAfterCallFragment_GeneratedInjector,
        HeaderFragmentInjector,
        DetailFragmentInjector,
        ListFragmentInjector,
        PagerFragmentInjector,
        SheetFragmentInjector,
        DrawerFragment_GeneratedInjector,
        DebugSettingsFragment_GeneratedInjector,
        SupportSettingsFragment_GeneratedInjector,
        ResetAppFragment_GeneratedInjector,
        AddToBlockListDialogFragment_GeneratedInjector,
        BlockFragment_GeneratedInjector,
        BlockNumberSeriesDialogFragment_GeneratedInjector,
        EnterNumberToListDialogFragment_GeneratedInjector,
        ContactsFragment_GeneratedInjector,
        FavoritesFragment_GeneratedInjector,
        HistoryFragment_GeneratedInjector,
        SyncContactsFragment_GeneratedInjector,
        MenuFragmentInjector,
        OverviewFragmentInjector,
        StepFragmentInjector,
        FormFragmentInjector,
        InfoFragmentInjector,
        PickerFragmentInjector,
        PromptFragmentInjector,
        ResultFragmentInjector,
        SearchFragmentInjector,
        SettingsFragmentInjector,
        SummaryFragmentInjector,
        SelectionFragmentInjector,
        SyncFragment_GeneratedInjector,
        TabFragmentInjector,
        ToolbarFragmentInjector,
        NotificationListenerPermissionDialogFragment_GeneratedInjector,
        AfterSMSFragment_GeneratedInjector,
        AssistantFragmentInjector,
        ConfirmDialogFragmentInjector,
        OverlayFragmentInjector,
        PopupFragmentInjector,
        BannerFragmentInjector,
        CardFragmentInjector,
        ps5,
        d24.b,
        n46 {
}
