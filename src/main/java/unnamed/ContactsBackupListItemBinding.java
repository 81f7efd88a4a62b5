/*
 * View binding for one row of the contacts-backups list. inflate builds the row layout, and bind
 * fetches the backup-type icon, cloud indicator, contact count, date and description views by ID.
 * bind tries them in that order. At the first lookup that returns null, it reports that ID's
 * resource name and returns null, so callers must handle a null binding. Only the three-argument
 * inflate exists, so callers always pass a parent and an attach flag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class ContactsBackupListItemBinding implements ViewBinding {

    @NonNull
    public final ImageView backupTypeImageView;

    @NonNull
    public final AppCompatImageView cloudIndicationImageView;

    @NonNull
    public final AppCompatTextView contactsCountTextView;

    @NonNull
    public final AppCompatTextView dateTextView;

    @NonNull
    public final AppCompatTextView descTextView;

    @NonNull
    public final LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public ContactsBackupListItemBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3) {
        this.rootView = linearLayout;
        this.backupTypeImageView = imageView;
        this.cloudIndicationImageView = appCompatImageView;
        this.contactsCountTextView = appCompatTextView;
        this.dateTextView = appCompatTextView2;
        this.descTextView = appCompatTextView3;
    }

    @NonNull
    public static ContactsBackupListItemBinding bind(@NonNull View view) {
        // Stays unset on success. Each else branch assigns the ID whose lookup failed, so the
        // report names exactly that view.
        int i;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.activity_contacts_backups_list__list_item__backupTypeImageView);
        if (imageView != null) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.activity_contacts_backups_list__list_item__cloudIndicationImageView);
            if (appCompatImageView != null) {
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.activity_contacts_backups_list__list_item__contactsCountTextView);
                if (appCompatTextView != null) {
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.activity_contacts_backups_list__list_item__dateTextView);
                    if (appCompatTextView2 != null) {
                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.activity_contacts_backups_list__list_item__descTextView);
                        if (appCompatTextView3 != null) {
                            // The root is cast to LinearLayout rather than looked up, so a root of
                            // another type throws ClassCastException.
                            return new ContactsBackupListItemBinding((LinearLayout) view, imageView, appCompatImageView, appCompatTextView, appCompatTextView2, appCompatTextView3);
                        }
                        // Reached when the first four lookups succeeded and only the description
                        // view is missing.
                        i = R.id.activity_contacts_backups_list__list_item__descTextView;
                    } else {
                        i = R.id.activity_contacts_backups_list__list_item__dateTextView;
                    }
                } else {
                    i = R.id.activity_contacts_backups_list__list_item__contactsCountTextView;
                }
            } else {
                i = R.id.activity_contacts_backups_list__list_item__cloudIndicationImageView;
            }
        } else {
            // The very first lookup failed, so none of the later lookups ran.
            i = R.id.activity_contacts_backups_list__list_item__backupTypeImageView;
        }
        // Runs only after a failed lookup. getResourceName gives the full package:type/entry name,
        // and no exception follows.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @NonNull
    public static ContactsBackupListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Always inflated unattached. When z is true the row is then added by hand, and a null
        // viewGroup with z true throws NullPointerException at addView.
        View viewInflate = layoutInflater.inflate(R.layout.activity_contacts_backups_list__list_item, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
