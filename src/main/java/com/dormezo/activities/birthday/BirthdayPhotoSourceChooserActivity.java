/*
 * Shows a screen where the user picks the source of a birthday contact's photo. The choices are
 * the device gallery and, when the cached contact has a big photo, that contact's address-book
 * photo. onCreateWithAllPermissionsGiven reads the BirthdayObject stored by putBirthdayExtras and
 * builds Sections of SourceItem rows. It either shows them through PhotoSourceAdapter in a
 * pinned-header list or, when the gallery is the only source, opens the image picker at once.
 * Tapping a row runs that item's performAction. Results reach the caller through setResult, and
 * callers read them with the static getters. Row thumbnails load on taskExecutor, which is
 * released in onDestroy.
 */
package com.dormezo.activities.birthday;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.UiThread;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.birthdays.helpers.StringHelper;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.sync.sync_model.SyncFieldsContainer;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.ui.customViews.pinned_header_listview.IndexedPinnedHeaderListViewAdapter;
import com.dormezo.tools.ui.customViews.pinned_header_listview.PinnedHeaderListView;
import com.dormezo.utils.ContextEx;
import com.dormezo.utils.ThirdPartyIntentsUtil;
import com.dormezo.utils.analytics.FireBaseAnalytics;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;
import com.dormezo.utils.images.ContactImage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AnimationTiming;
import unnamed.AsyncTaskEx;
import unnamed.CollectionUtils;
import unnamed.ContactCache;
import unnamed.ContactsPermissionRule;
import unnamed.EdgeInsetsKt;
import unnamed.PermissionGroup;
import unnamed.SpacingType;

public class BirthdayPhotoSourceChooserActivity extends TrackableBaseActionBarActivity {

    /**
     * Request code for the gallery row in the list. A cancelled pick leaves the chooser open so
     * another source can be tried.
     */
    private static final int REQUEST_ID_ADDRESS_BOOK_PHOTO_PICK = 1;
    /**
     * Request code for a picker opened at once because the gallery is the only source; the chooser
     * finishes whatever the result.
     */
    private static final int REQUEST_ID_DEVICE_PHOTO_PICK = 2;

    /**
     * Set on the result intent when the contact's address-book photo is chosen, and read back
     * through getContactKeyFromResultIntent.
     */
    private static final String EXTRA_CONTACT_KEY = "EXTRA_CONTACT_KEY";
    private static final String EXTRA_PHOTO_URL = "EXTRA_PHOTO_URL";
    private static final String EXTRA_BIRTHDAY_OBJECT = "EXTRA_BIRTHDAY_OBJECT";
    private static final String EXTRA_TARGET_PHOTO_SIZE_TO_GET = "EXTRA_TARGET_PHOTO_SIZE_TO_GET";

    public LayoutInflater layoutInflater;
    public PinnedHeaderListView pinnedListView;

    public PhotoSourceAdapter adapter;
    public int pinnedHeaderBackgroundColor;
    public int pinnedHeaderTextColor;
    /**
     * Runs the background thumbnail loads that getView starts; released in onDestroy.
     */
    public final AnimationTiming taskExecutor = new AnimationTiming(1, 3, 10);

    /**
     * Static accessor so that PhotoSourceAdapter can reach the inflater. It stays null until
     * onCreateWithAllPermissionsGiven assigns it.
     */
    public static LayoutInflater layoutInflater(BirthdayPhotoSourceChooserActivity activity) {
        return activity.layoutInflater;
    }

    @Nullable
    public static String getContactKeyFromResultIntent(@NonNull Intent intent) {
        return intent.getStringExtra(EXTRA_CONTACT_KEY);
    }

    @Nullable
    public static String getPhotoUrlFromResultIntent(@NonNull Intent intent) {
        return intent.getStringExtra(EXTRA_PHOTO_URL);
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    public static void putBirthdayExtras(@NonNull Intent intent, BirthdayObject birthdayObject, int targetPhotoSizeToDownload) {
        intent.putExtra(EXTRA_BIRTHDAY_OBJECT, (Parcelable) birthdayObject);
        intent.putExtra(EXTRA_TARGET_PHOTO_SIZE_TO_GET, targetPhotoSizeToDownload);
    }

    /**
     * A titled group of rows. The adapter's SectionIndexer uses the title as the section name.
     */
    public static class Section {

        public String title;
        public final List<SourceItem> items = new ArrayList<>();

        @NonNull
        @Override
        public String toString() {
            return title + ':' + StringHelper.join(',', items);
        }
    }

    /**
     * One selectable photo source. loadPhoto(true) is asked for a fast result while binding the
     * row. loadPhoto(false) is called from the background task's doInBackground when the fast call
     * returns null.
     */
    public abstract static class SourceItem {

        public final String label;

        public SourceItem(String label) {
            this.label = label;
        }

        @Nullable
        public abstract Bitmap loadPhoto(boolean quickly);

        public abstract void performAction();
    }

    public static class SourceViewHolder extends RecyclerView.ViewHolder{
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView headerView;

        /**
         * The thumbnail task currently tied to this recycled row, or null. getView cancels it
         * before rebinding, so a late result cannot land on another item.
         */
        public AsyncTaskEx<Void, Void, Bitmap> pendingLoad;

        public SourceViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.activity_birthday_photo_source_chooser__listview_item__albumCoverImageView);
            titleView = itemView.findViewById(R.id.activity_birthday_photo_source_chooser__listview_item__albumSourceTitleTextView);
            headerView = itemView.findViewById(R.id.header_text);
        }
    }

    /**
     * Position indexes the adapter's flat items list, so the tapped row's own action runs.
     */
    public final void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        adapter.getItem(position).performAction();
    }

    public class PhotoSourceAdapter extends IndexedPinnedHeaderListViewAdapter {

        public final List<SourceItem> items = new ArrayList<>();

        /**
         * Flattens the sections into items and builds a SectionIndexer over them. Example:
         * sections of 2 and 3 items give positions 0 to 4. Section starts become {0:0, 1:2},
         * positions 0-1 map to section 0 and positions 2-4 to section 1. Null or empty input
         * clears the list and removes the indexer.
         */
        public final void updateSections(List<Section> sections) {
            items.clear();

            if (CollectionUtils.isCollectionNullOrEmpty(sections)) {
                setSectionIndexer(null);
                notifyDataSetChanged();
                return;
            }

            final String[] sectionNames = new String[sections.size()];
            final SparseIntArray positionsToSectionIndex = new SparseIntArray();
            final SparseIntArray sectionIndexToPositions = new SparseIntArray();

            // map every list position to its section, and every section to its first list position
            int startPosition = -1;
            for (int i = 0; i < sections.size(); i++) {
                final Section section = sections.get(i);

                // startPosition holds the last position of the previous section, so adding one
                // gives this section's first position. An empty section still gets an entry,
                // pointing where the next section will start.
                sectionIndexToPositions.put(i, startPosition + 1);
                sectionNames[i] = section.title;

                items.addAll(section.items);
                int size = section.items.size();

                for (int j = startPosition + 1; j < startPosition + size + 1; j++) {
                    positionsToSectionIndex.put(j, i);
                }

                startPosition += section.items.size();
            }

            setSectionIndexer(new SectionIndexer() {

                @Override
                public String[] getSections() {
                    return sectionNames;
                }

                @Override
                public int getSectionForPosition(int position) {
                    // Keys were inserted as 0..n-1 with no gaps, so valueAt(position) equals the
                    // value stored under key position.
                    return positionsToSectionIndex.valueAt(position);
                }

                @Override
                public int getPositionForSection(int sectionIndex) {
                    int sectionCount = sectionIndexToPositions.size();

                    // Clamps the index: zero or a negative index maps to position 0, and an index
                    // past the last section maps to the last section's start.
                    if (sectionIndex <= 0 || sectionCount == 0) {
                        return 0;
                    }

                    return sectionIndexToPositions.valueAt(sectionIndex >= sectionCount ? (sectionCount - 1) : sectionIndex);
                }
            });

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SourceItem getItem(int position) {
            return items.get(position);
        }

        @Override
        @SuppressLint("StaticFieldLeak")
        public View getView(int position, View convertView, ViewGroup parent) {
            final SourceViewHolder holder;

            if (convertView == null) {
                convertView = layoutInflater(BirthdayPhotoSourceChooserActivity.this).inflate(R.layout.activity_birthday_photo_source_chooser__listview_item, parent, false);
                holder = new SourceViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (SourceViewHolder) convertView.getTag();
            }

            final SourceItem item = getItem(position);
            holder.titleView.setText(item.label);

            // Tries a fast load first. A hit is shown cropped; a miss shows the camera placeholder
            // and queues a full load.
            Bitmap photoFetched = item.loadPhoto(true);

            // This view may have been recycled from another position, so its old load is cancelled
            // before it can overwrite this row.
            if (holder.pendingLoad != null) {
                holder.pendingLoad.cancel(true);
                holder.pendingLoad = null;
            }

            if (photoFetched != null) {
                holder.imageView.setImageBitmap(photoFetched);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_camera);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                holder.pendingLoad = new AsyncTaskEx<Void, Void, Bitmap>() {
                    @Override
                    public Bitmap doInBackground(Void... voids) {
                        return item.loadPhoto(false);
                    }

                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);

                        if (bitmap != null) {
                            holder.imageView.setImageBitmap(bitmap);
                            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        // Clears the slot once the task is done, so the next bind does not try to
                        // cancel a finished task.
                        holder.pendingLoad = null;
                    }
                };

                taskExecutor.execute(holder.pendingLoad);
            }

            bindSectionHeader(holder.headerView, null, position);

            return convertView;
        }
    }

    /**
     * Needs adapter, pinnedListView, layoutInflater and both colours set first;
     * onCreateWithAllPermissionsGiven sets them just before calling it.
     */
    public final void setupListView() {
        adapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor);
        adapter.setPinnedHeaderTextColor(pinnedHeaderTextColor);

        final View headerView = layoutInflater.inflate(R.layout.pinned_header_listview_header, pinnedListView, false);
        pinnedListView.setPinnedHeaderView(headerView);

        pinnedListView.setAdapter(adapter);
        pinnedListView.setFastScrollEnabled(true);
        pinnedListView.setOnScrollListener(adapter);
        pinnedListView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    @Nullable
    @Override
    public EnumSet<PermissionGroup> getRequiredPermissionsGroups() {
        return ContactsPermissionRule.INSTANCE.getRequiredPermissions();
    }

    @Override
    public boolean isSystemAlertPermissionRequired() {
        return ContactsPermissionRule.INSTANCE.isOverlayRequired();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is ignored.
        switch (requestCode) {
            case REQUEST_ID_ADDRESS_BOOK_PHOTO_PICK:
                if (resultCode == RESULT_OK) {
                    // The picker's result intent goes back to the caller unchanged.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case REQUEST_ID_DEVICE_PHOTO_PICK:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                }

                // Finishes even on cancel: this picker was opened instead of the list, so there is
                // no list to return to.
                finish();
                break;
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @Override
    @UiThread
    public void onCreateWithAllPermissionsGiven(@Nullable Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        layoutInflater = LayoutInflater.from(this);

        final BirthdayObject birthdayObject;
        // The typed getParcelableExtra overload exists only from API 33 (TIRAMISU); older releases
        // use the untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            birthdayObject = getIntent().getParcelableExtra(EXTRA_BIRTHDAY_OBJECT, BirthdayObject.class);
        } else {
            birthdayObject = getIntent().getParcelableExtra(EXTRA_BIRTHDAY_OBJECT);
        }

        final SyncFieldsContainer syncFieldsContainer = ContactCache.INSTANCE.findContactByKey(birthdayObject.getContactKey(), true);

        // The address-book row is offered only when the cached contact exists and has a non-null
        // big photo.
        final boolean deviceContactImageAvailable = syncFieldsContainer != null && syncFieldsContainer.getBigPhoto() != null;
        // Used as both width and height when loading the contact thumbnail.
        final int contactImageSize = getResources().getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size);

        final List<Section> sections = new ArrayList<>();
        {
            final Section section = new Section();
            section.title = getString(R.string.activity_birthday_photo_source_chooser__device_photos__title);
            // The gallery row is always added. Its loadPhoto returns null, so the row always shows
            // the camera placeholder.
            section.items.add(new SourceItem(getString(R.string.activity_birthday_photo_source_chooser__device_photos__device_collection_item)) {
                @Nullable
                @Override
                public Bitmap loadPhoto(boolean quickly) {
                    return null;
                }

                @Override
                public void performAction() {
                    FireBaseAnalytics.INSTANCE.trackBirthdaysSelectedPhotoFromGallery();

                    Intent intent = ThirdPartyIntentsUtil.preparePickImageIntent();
                    // Uses the address-book request code, so a cancelled pick comes back to this
                    // list instead of closing the screen.
                    if (!ContextEx.tryStartActivityForResult(BirthdayPhotoSourceChooserActivity.this, intent, REQUEST_ID_ADDRESS_BOOK_PHOTO_PICK)) {
                        Toast.makeText(BirthdayPhotoSourceChooserActivity.this, R.string.com_dormezo_app_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if (deviceContactImageAvailable) {
                section.items.add(new SourceItem(getString(R.string.activity_birthday_photo_source_chooser__device_photos__contact_photo_item, birthdayObject.getFirstName())) {
                    @SuppressLint("MissingPermission")
                    @Nullable
                    @Override
                    public Bitmap loadPhoto(boolean quickly) {
                        return ContactImage.INSTANCE.getPrimaryProfileImage(birthdayObject.getContactKey(), null, 0, contactImageSize, contactImageSize, false, true);
                    }

                    @Override
                    public void performAction() {
                        FireBaseAnalytics.INSTANCE.trackBirthdaysSelectedPhotoFromAddressBook();

                        final Intent contactPhotoIntent = new Intent();
                        // Returns only the contact key, with no photo data.
                        contactPhotoIntent.putExtra(BirthdayPhotoSourceChooserActivity.EXTRA_CONTACT_KEY, birthdayObject.getContactKey());

                        setResult(RESULT_OK, contactPhotoIntent);
                        finish();
                    }
                });
            }

            if (!section.items.isEmpty()) {
                sections.add(section);
            }
        }

        // if the device gallery is the only source, open the image picker right away
        if (sections.size() == 1 && sections.get(0).items.size() == 1) {
            Intent intent = ThirdPartyIntentsUtil.preparePickImageIntent();
            // If no app can handle the pick intent, the screen closes, because no list was built
            // to fall back to.
            if (!ContextEx.tryStartActivityForResult(BirthdayPhotoSourceChooserActivity.this, intent, REQUEST_ID_DEVICE_PHOTO_PICK)) {
                Toast.makeText(BirthdayPhotoSourceChooserActivity.this, R.string.com_dormezo_app_not_available, Toast.LENGTH_SHORT).show();
                finish();
            }
            return;
        }

        // The layout is set only once the list is needed, so the auto-picker path never inflates
        // it.
        setContentView(R.layout.activity_birthday_photo_source_chooser);
        EdgeInsetsKt.setEdgeToEdge(this, false);
        EdgeInsetsKt.applyInsetsToContainer(findViewById(R.id.containerView), SpacingType.Padding, SpacingType.Padding, SpacingType.Padding, SpacingType.Padding);

        pinnedListView = findViewById(R.id.listView);
        pinnedListView.setEnableHeaderTransparencyChanges(false);

        pinnedHeaderBackgroundColor = ActivityUtils.getColorCompat(this, R.color.pinned_header_background);
        pinnedHeaderTextColor = ActivityUtils.getColorCompat(this, R.color.textColorPrimary);

        adapter = new PhotoSourceAdapter();
        // Sections are loaded into the adapter before setupListView attaches it to the list.
        adapter.updateSections(sections);

        setupListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the executor that runs the row thumbnail loads, whose tasks hold references to
        // this activity's row views.
        this.taskExecutor.release(true, true);
    }
}
