/*
 * Turns a list of origin-country list items into OriginCountryItem rows and passes them to the
 * base group's setEntities.
 */
package com.dormezo.ui.rows.origin_country;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.ui.data.ListItem;
import com.dormezo.ui.rows.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

public class OriginCountryViewGroup extends EntitiesViewGroup<OriginCountryItem> {
  public OriginCountryViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOriginCountryItems(List<ListItem<OriginCountryItem.OriginCountry>> items) {
    List<OriginCountryItem> originCountryItems = new ArrayList<>();

    Context context = getContext();
    // The size is computed once through CollectionUtils.size, and every row is built with this
    // view's context.
    for (int i = 0, n = CollectionUtils.size(items); i < n; i++) {
      ListItem<OriginCountryItem.OriginCountry> item = items.get(i);
      OriginCountryItem originCountryItem = new OriginCountryItem(context, item);
      // The first flag is set only for index 0; three countries give true, false, false.
      originCountryItem.setFirst(i == 0);
      originCountryItems.add(originCountryItem);
    }

    setEntities(originCountryItems);
  }
}
