/*
 * An editable group of address rows built on `EntitiesEditGroup`, allowing two addresses by
 * default. Entities are created empty or from `DataRowWrapper` rows, and each passes through
 * `initDataViewEntity` before the base receives it. State saving writes the parent state and the
 * values of non-empty entities into a `Bundle`. Restoring rebuilds the entities from those values,
 * then restores the parent state.
 */
package com.dormezo.ui.rows.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.ui.rows.DataRowWrapper;
import com.dormezo.ui.rows.RowEntity;
import com.dormezo.ui.rows.groups.EntitiesEditGroup;

import java.util.ArrayList;
import java.util.List;

public class AddressEditGroup extends EntitiesEditGroup<AddressEntity> {

    public AddressEditGroup(Context context) {
        super(context);
    }

    public AddressEditGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressEditGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getDefaultMaxItemsAllowed() {
        // The default cap on how many address items the group offers.
        return 2;
    }

    @Override
    protected int getDefaultAddStringResId() {
        return R.string.com_dormezo_fragment_me_card_add_address_item;
    }

    @Override
    protected AddressEntity getNewEmptyDataViewEntity() {
        // A null wrapper yields a blank entity, initialised the same way as ones built from rows.
        AddressEntity entity = new AddressEntity(getContext(), null);
        initDataViewEntity(entity);
        return entity;
    }

    public void setEntitiesFromRows(List<DataRowWrapper<RowEntity>> wrappers) {
        ArrayList<AddressEntity> dataViewEntities = new ArrayList<>();
        Context context = getContext();
        // The size is read once and the list is indexed by position; each wrapper becomes one
        // entity, in order.
        int size = CollectionUtils.size(wrappers);
        for (int i = 0; i < size; i++) {
            DataRowWrapper<RowEntity> wrapper = wrappers.get(i);
            AddressEntity entity = new AddressEntity(context, wrapper);
            initDataViewEntity(entity);
            dataViewEntities.add(entity);
        }
        // Hands the whole new list to the base at once, replacing what was shown.
        setDataViewsEntities(dataViewEntities);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Save the state values first
        bundle.putParcelable("instanceState", super.onSaveInstanceState());

        // Save the values of the non-empty entities
        ArrayList values = new ArrayList<>();
        for (AddressEntity addressEntity : getDataViewsEntities()) {
            if (!addressEntity.isEmpty()) {
                values.add(addressEntity.getValue());
            }
        }

        // Stored as a `Serializable` list, so each value must be serializable for the `Bundle` to
        // be written out.
        bundle.putSerializable("dataViewsEntitiesValues", values);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Check that we indeed have a bundle
        if (!(state instanceof Bundle)) {
            // Gracefully call the parent class to recover
            super.onRestoreInstanceState(state);
            return;
        }

        Bundle bundle = (Bundle) state;
        //unbundle the values we saved (get them)
        ArrayList<DataRowWrapper<RowEntity>> dataEntities = (ArrayList<DataRowWrapper<RowEntity>>) bundle.getSerializable("dataViewsEntitiesValues");
        setEntitiesFromRows(dataEntities);

        //unbundle and give control to the parent class
        Parcelable parcelable = bundle.getParcelable("instanceState");
        super.onRestoreInstanceState(parcelable);
    }
}
