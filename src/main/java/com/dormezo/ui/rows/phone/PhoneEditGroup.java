/*
 * Edit group for phone rows, where only the first row is flagged as first and made non-deletable.
 * At most one item is allowed by default, and empty entries are not allowed. Saved state keeps
 * only the non-empty rows, and restoring rebuilds the rows through setPhoneEntries.
 */
package com.dormezo.ui.rows.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.ui.rows.EntityData;
import com.dormezo.ui.rows.groups.EntitiesEditGroup;

import java.util.ArrayList;
import java.util.Collections;

public class PhoneEditGroup extends EntitiesEditGroup<PhoneRowEntity> {

  public PhoneEditGroup(Context context) {
    super(context);
  }

  public PhoneEditGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PhoneEditGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Replaces every row with one new row per entry, in list order.
   */
  public void setPhoneEntries(ArrayList<EntityData<String>> dataEntries) {
    // When CollectionUtils.isEmpty reports no entries, one blank EntityData is used, so the group
    // still shows a first row.
    if (CollectionUtils.isEmpty(dataEntries))
      dataEntries = new ArrayList<>(Collections.singletonList(new EntityData<String>()));

    ArrayList<PhoneRowEntity> newEntities = new ArrayList<>();
    Context context = getContext();

    final int count = CollectionUtils.size(dataEntries);

    for (int i = 0; i < count; i++) {
      EntityData<String> dataEntry = dataEntries.get(i);
      // Index 0 is the first row. For example, with three entries only rows 1 and 2 get delete
      // enabled.
      PhoneRowEntity dataViewEntity = new PhoneRowEntity(context, dataEntry, i == 0);
      prepareDataViewEntity(dataViewEntity);
      dataViewEntity.setDeletable(i != 0);
      dataViewEntity.setIsFirstItem(i == 0);
      newEntities.add(dataViewEntity);
    }

    setDataViewsEntities(newEntities);
  }

  @Override
  protected PhoneRowEntity getNewEmptyDataViewEntity() {
    // Passes false where setPhoneEntries passes i == 0, so a row added later is built like a
    // non-first row.
    PhoneRowEntity dataViewEntity = new PhoneRowEntity(getContext(), null, false);
    prepareDataViewEntity(dataViewEntity);
    return dataViewEntity;
  }

  @Override
  protected boolean allowsEmptyEntries() {
    return false;
  }

  @Override
  protected int getDefaultMaxItemsAllowed() {
    return 1;
  }

  @Override
  protected int getDefaultAddStringResId() {
    return R.string.com_dormezo_fragment_me_card_add_phone_item;
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    // The superclass state is nested under instanceState, so onRestoreInstanceState can hand it
    // back unchanged.
    bundle.putParcelable("instanceState", super.onSaveInstanceState());

    ArrayList<EntityData<String>> dataViewsEntitiesValues = new ArrayList<>();
    for (PhoneRowEntity phoneRowEntity : getDataViewsEntities()) {
      // Blank rows are dropped. If every row is blank, the saved list is empty, and restore falls
      // back to a single blank row.
      if (phoneRowEntity.isEmpty()) continue;
      dataViewsEntitiesValues.add(phoneRowEntity.getData());
    }

    bundle.putSerializable("dataViewsEntitiesValues", dataViewsEntitiesValues);
    return bundle;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable parcelable) {
    if (parcelable instanceof Bundle) {
      Bundle bundle = (Bundle) parcelable;
      ArrayList<EntityData<String>> dataValues = (ArrayList<EntityData<String>>) bundle.getSerializable("dataViewsEntitiesValues");
      // The rows are rebuilt before the superclass restores its own state.
      setPhoneEntries(dataValues);
      parcelable = bundle.getParcelable("instanceState");
    }

    super.onRestoreInstanceState(parcelable);
  }
}
