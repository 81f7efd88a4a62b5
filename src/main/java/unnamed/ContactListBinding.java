/*
 * Binds the contact-list layout, whose root is a ViewAnimator, to typed references so callers
 * reach each child view without their own lookups. bind searches the root for twenty-two child ids
 * in a fixed order and wraps three of the found children in their own nested bindings. It calls
 * the constructor only when every search succeeds. The first id that finds nothing is logged by
 * its resource name, and bind then returns null, so a caller must check the result before use.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dormezo.activities.main_activity.view.SearchBarView;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.ui.customViews.RecyclerViewFastScroller;
import com.dormezo.ui.NoOverScrollWhenNotNeededRecyclerView;

/**
 * Instances are fixed holders: every field is public and final, set once by the constructor, and
 * no method here searches again, so a view swapped into the layout after binding is not seen
 * through this object.
 */
public final class ContactListBinding implements ViewBinding {
    /**
     * Root of the bound layout and the value getRoot returns; bind casts the view it is given to
     * ViewAnimator, so the layout's top element must be one.
     */
    @NonNull
    public final ViewAnimator rootView;
    /**
     * When built through bind this is the same object as rootView, because bind passes the one
     * cast root for both parameters.
     */
    @NonNull
    public final ViewAnimator viewAnimator;

    /**
     * Nested binding built from the child with id activity_main__inner_fragments__noPermissions,
     * by that binding's own bind and before any later search runs.
     */
    @NonNull
    public final InnerFragmentsNoPermissionBinding noPermissions;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final AppCompatTextView backupButton;

    /**
     * A ConstraintLayout Barrier draws nothing itself; it places constraint siblings according to
     * the views it references.
     */
    @NonNull
    public final Barrier barrierTop;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Nested binding built from the view with id delete_and_cancel_fabs__fabsContainer; the field
     * keeps only the part of the id after the double underscore.
     */
    @NonNull
    public final FabsContainerBinding fabsContainer;

    @NonNull
    public final FloatingActionButton dialPadFab;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final RecyclerViewFastScroller fastScroller;

    /**
     * Found under id fragment_contact_list__emptyListImageView, while loaderContainer uses
     * fragment_contact__loaderContainer and alreadySyncedLayout uses
     * fragment_contacts__alreadySyncedLayout; the three ids carry three different prefixes, so
     * searching the layout by field name alone will not find them.
     */
    @NonNull
    public final AppCompatImageView emptyListImageView;

    @NonNull
    public final LinearLayout loaderContainer;

    @NonNull
    public final FrameLayout alreadySyncedLayout;

    @NonNull
    public final AppCompatTextView mergeButton;

    @NonNull
    public final NoOverScrollWhenNotNeededRecyclerView recyclerView;

    @NonNull
    public final SearchBarView searchBarView;

    /**
     * Nested binding built from the child with id sync_header, the snake_case id mapping to this
     * camelCase field.
     */
    @NonNull
    public final SyncHeaderBinding syncHeader;

    @NonNull
    public final AppCompatTextView themesButton;

    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final TextView tvAddContact;

    /**
     * Typed as plain View, so bind accepts any kind of view under id vBackup; vMerge is the same,
     * while vThemes must be an AppCompatTextView.
     */
    @NonNull
    public final View vBackup;

    @NonNull
    public final View vMerge;

    @NonNull
    public final AppCompatTextView vThemes;

    /**
     * Stores each argument unchanged. Parameter order differs from field order: rootView comes
     * first and viewAnimator last, so positional calls must follow this list rather than the field
     * declarations.
     */
    public ContactListBinding(@NonNull ViewAnimator rootView,
            @NonNull InnerFragmentsNoPermissionBinding noPermissions,
            @NonNull AppBarLayout appBarLayout,
            @NonNull AppCompatTextView backupButton,
            @NonNull Barrier barrierTop,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull FabsContainerBinding fabsContainer,
            @NonNull FloatingActionButton dialPadFab,
            @NonNull LinearLayout emptyView,
            @NonNull RecyclerViewFastScroller fastScroller,
            @NonNull AppCompatImageView emptyListImageView,
            @NonNull LinearLayout loaderContainer,
            @NonNull FrameLayout alreadySyncedLayout,
            @NonNull AppCompatTextView mergeButton,
            @NonNull NoOverScrollWhenNotNeededRecyclerView recyclerView,
            @NonNull SearchBarView searchBarView,
            @NonNull SyncHeaderBinding syncHeader,
            @NonNull AppCompatTextView themesButton,
            @NonNull ConstraintLayout topBar,
            @NonNull TextView tvAddContact,
            @NonNull View vBackup,
            @NonNull View vMerge,
            @NonNull AppCompatTextView vThemes,
            @NonNull ViewAnimator viewAnimator) {
        this.viewAnimator = viewAnimator;
        this.noPermissions = noPermissions;
        this.appBarLayout = appBarLayout;
        this.backupButton = backupButton;
        this.barrierTop = barrierTop;
        this.coordinatorLayout = coordinatorLayout;
        this.fabsContainer = fabsContainer;
        this.dialPadFab = dialPadFab;
        this.emptyView = emptyView;
        this.fastScroller = fastScroller;
        this.emptyListImageView = emptyListImageView;
        this.loaderContainer = loaderContainer;
        this.alreadySyncedLayout = alreadySyncedLayout;
        this.mergeButton = mergeButton;
        this.recyclerView = recyclerView;
        this.searchBarView = searchBarView;
        this.syncHeader = syncHeader;
        this.themesButton = themesButton;
        this.topBar = topBar;
        this.tvAddContact = tvAddContact;
        this.vBackup = vBackup;
        this.vMerge = vMerge;
        this.vThemes = vThemes;
        this.rootView = rootView;
    }

    /**
     * Narrows the ViewBinding return type to ViewAnimator, so callers of getRoot need no cast.
     */
    @Override
    @NonNull
    public ViewAnimator getRoot() {
        return rootView;
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of rootView rather than matching
     * rootView itself, and each found view is checked for null before the next search starts.
     */
    @NonNull
    public static ContactListBinding bind(@NonNull View rootView) {
        // Holds the id of the search in progress. It is reassigned just before each search, so
        // when a search fails it still names the missing view for the log message at the end.
        int id;
        // Labeled block: any failed null check falls out of the nesting and lands on the logging
        // code after the block, and only a run in which every search succeeds returns from inside.
        missingId: {
            // Searches run strictly in this order and stop at the first miss. For example, if
            // tvAddContact is absent, vBackup, vMerge and vThemes are never searched, and only
            // tvAddContact's name is logged.
            id = R.id.activity_main__inner_fragments__noPermissions;
            View noPermissions = ViewBindings.findChildViewById(rootView, id);
            if (noPermissions != null) {
                // The nested binding is built at once, before the next search; if a later id turns
                // out missing, the binding is dropped along with everything else found so far.
                InnerFragmentsNoPermissionBinding binding_noPermissions = InnerFragmentsNoPermissionBinding.bind(noPermissions);
                id = R.id.appBarLayout;
                AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
                if (appBarLayout != null) {
                    id = R.id.backupButton;
                    AppCompatTextView backupButton = ViewBindings.findChildViewById(rootView, id);
                    if (backupButton != null) {
                        id = R.id.barrierTop;
                        Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
                        if (barrierTop != null) {
                            id = R.id.coordinatorLayout;
                            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
                            if (coordinatorLayout != null) {
                                id = R.id.delete_and_cancel_fabs__fabsContainer;
                                View delete_and_cancel_fabs__fabsContainer = ViewBindings.findChildViewById(rootView, id);
                                if (delete_and_cancel_fabs__fabsContainer != null) {
                                    FabsContainerBinding binding_deleteAndCancelFabs__fabsContainer = FabsContainerBinding.bind(delete_and_cancel_fabs__fabsContainer);
                                    id = R.id.dialPadFab;
                                    FloatingActionButton dialPadFab = ViewBindings.findChildViewById(rootView, id);
                                    if (dialPadFab != null) {
                                        id = R.id.emptyView;
                                        LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
                                        if (emptyView != null) {
                                            id = R.id.fastScroller;
                                            RecyclerViewFastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
                                            if (fastScroller != null) {
                                                id = R.id.fragment_contact_list__emptyListImageView;
                                                AppCompatImageView fragment_contact_list__emptyListImageView = ViewBindings.findChildViewById(rootView, id);
                                                if (fragment_contact_list__emptyListImageView != null) {
                                                    id = R.id.fragment_contact__loaderContainer;
                                                    LinearLayout fragment_contact__loaderContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (fragment_contact__loaderContainer != null) {
                                                        id = R.id.fragment_contacts__alreadySyncedLayout;
                                                        FrameLayout fragment_contacts__alreadySyncedLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (fragment_contacts__alreadySyncedLayout != null) {
                                                            id = R.id.mergeButton;
                                                            AppCompatTextView mergeButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (mergeButton != null) {
                                                                id = R.id.recyclerView;
                                                                NoOverScrollWhenNotNeededRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                if (recyclerView != null) {
                                                                    id = R.id.searchBarView;
                                                                    SearchBarView searchBarView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (searchBarView != null) {
                                                                        id = R.id.sync_header;
                                                                        View sync_header = ViewBindings.findChildViewById(rootView, id);
                                                                        if (sync_header != null) {
                                                                            SyncHeaderBinding binding_syncHeader = SyncHeaderBinding.bind(sync_header);
                                                                            id = R.id.themesButton;
                                                                            AppCompatTextView themesButton = ViewBindings.findChildViewById(rootView, id);
                                                                            if (themesButton != null) {
                                                                                id = R.id.topBar;
                                                                                ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
                                                                                if (topBar != null) {
                                                                                    id = R.id.tvAddContact;
                                                                                    TextView tvAddContact = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvAddContact != null) {
                                                                                        id = R.id.vBackup;
                                                                                        View vBackup = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (vBackup != null) {
                                                                                            id = R.id.vMerge;
                                                                                            View vMerge = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (vMerge != null) {
                                                                                                id = R.id.vThemes;
                                                                                                AppCompatTextView vThemes = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (vThemes != null) {
                                                                                                    // Reached only after all twenty-two searches
                                                                                                    // succeed. The cast to ViewAnimator happens here, so
                                                                                                    // a root of another type throws ClassCastException
                                                                                                    // instead of being logged, and the same cast root
                                                                                                    // fills both the rootView and viewAnimator
                                                                                                    // parameters.
                                                                                                    return new ContactListBinding((ViewAnimator) rootView, binding_noPermissions, appBarLayout, backupButton, barrierTop, coordinatorLayout, binding_deleteAndCancelFabs__fabsContainer, dialPadFab, emptyView, fastScroller, fragment_contact_list__emptyListImageView, fragment_contact__loaderContainer, fragment_contacts__alreadySyncedLayout, mergeButton, recyclerView, searchBarView, binding_syncHeader, themesButton, topBar, tvAddContact, vBackup, vMerge, vThemes, (ViewAnimator) rootView);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // logged message names the view that was not found.
        Logger7.error("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Callers receive null rather than a partly filled binding.
        return null;
    }
}
