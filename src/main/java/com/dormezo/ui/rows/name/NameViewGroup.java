/*
 * Turns a list of name list items into NameItem rows and passes them to the base group's
 * setEntities.
 */
package com.dormezo.ui.rows.name;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.ui.data.ListItem;
import com.dormezo.ui.rows.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NameViewGroup extends EntitiesViewGroup<NameItem> {
  public NameViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setNameItems(List<ListItem<NameItem.Name>> items) {
    List<NameItem> nameItems = new ArrayList<>();

    Context context = getContext();
    // The loop bound is read once through CollectionUtils.size.
    for (int i = 0, n = CollectionUtils.size(items); i < n; i++) {
      ListItem<NameItem.Name> item = items.get(i);
      NameItem nameItem = new NameItem(context, item);
      // Only the first name row gets the first flag; with two names the flags are true then false.
      nameItem.setFirst(i == 0);
      nameItems.add(nameItem);
    }

    setEntities(nameItems);
  }
}
