/*
 * Shows a group of editable website rows. loadWebsites wraps each row in an entity with the custom
 * action listeners and hands the list to the base group, and getNewEmptyDataViewEntity makes blank
 * rows the same way. On save, the values of non-empty rows are stored under a Bundle key beside
 * the parent state. On restore they are rebuilt through loadWebsites, and the unwrapped parent
 * state is passed on.
 */
package com.dormezo.ui.rows.website;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.CollectionUtils;
import com.dormezo.ui.rows.DataRowWrapper;
import com.dormezo.ui.rows.groups.EntitiesEditGroup;

import java.util.ArrayList;
import java.util.List;

public class WebsiteEditGroup extends EntitiesEditGroup<WebsiteDataViewEntity> {

    /**
     * Bundle keys shared by save and restore. Restore reads the parent state with the literal
     * "instanceState", which has to stay equal to SAVED_STATE.
     */
    private static final String SAVED_STATE = "instanceState";
    private static final String SAVED_STATE_DATA_VIEWS_ENTITIES_VALUES = "dataViewsEntitiesValues";

    public WebsiteEditGroup(Context context) {
        super(context);
    }

    public WebsiteEditGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebsiteEditGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultMaxItemsAllowed() {
        // Default limit of two website rows, one fewer than the email group.
        return 2;
    }

    @Override
    protected int getDefaultAddStringResId() {
        return R.string.com_dormezo_fragment_me_card_add_website_item;
    }

    @Override
    protected WebsiteDataViewEntity getNewEmptyDataViewEntity() {
        WebsiteDataViewEntity websiteDataViewEntity = new WebsiteDataViewEntity(getContext(), null);
        // Blank rows get the same listeners as rows built in loadWebsites.
        attachCustomActionListenersToDataViewEntity(websiteDataViewEntity);
        return websiteDataViewEntity;
    }

    public void loadWebsites(List<DataRowWrapper<String>> websitesRows) {
        List<WebsiteDataViewEntity> websiteEntities = new ArrayList<>();
        Context context = getContext();
        // size of a null list counts as zero
        int size = CollectionUtils.getSize(websitesRows);
        for (int i = 0; i < size; i++) {
            DataRowWrapper<String> websiteRow = websitesRows.get(i);
            WebsiteDataViewEntity websiteDataViewEntity = new WebsiteDataViewEntity(context, websiteRow);
            attachCustomActionListenersToDataViewEntity(websiteDataViewEntity);
            websiteEntities.add(websiteDataViewEntity);
        }
        loadDataViewsEntities(websiteEntities);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SAVED_STATE, super.onSaveInstanceState());

        // A row whose isEmpty returns true is not saved and so does not come back after a restore.
        ArrayList<Object> websiteValues = new ArrayList<>();
        for (WebsiteDataViewEntity websiteDataViewEntity : getDataViewsEntities()) {
            if (websiteDataViewEntity.isEmpty()) {
                continue;
            }

            websiteValues.add(websiteDataViewEntity.getValue());
        }
        bundle.putSerializable(SAVED_STATE_DATA_VIEWS_ENTITIES_VALUES, websiteValues);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // A missing entry yields null, and loadWebsites then loads an empty list.
            ArrayList<DataRowWrapper<String>> websiteRows = (ArrayList<DataRowWrapper<String>>) bundle.getSerializable(SAVED_STATE_DATA_VIEWS_ENTITIES_VALUES);
            loadWebsites(websiteRows);

            state = bundle.getParcelable("instanceState");
        }

        // When the state is not a Bundle it reaches the superclass unchanged; otherwise it is the
        // parent state taken from inside the Bundle.
        super.onRestoreInstanceState(state);
    }
}
