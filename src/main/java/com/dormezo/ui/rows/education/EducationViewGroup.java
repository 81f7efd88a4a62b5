/*
 * Turns a list of education list items into EducationItem rows and hands them to the base group's
 * setEntities.
 */
package com.dormezo.ui.rows.education;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.ui.data.ListItem;
import com.dormezo.ui.rows.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EducationViewGroup extends EntitiesViewGroup<EducationItem> {
  public EducationViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setEducationItems(List<ListItem<EducationItem.Education>> items) {
    ArrayList<EducationItem> educationItems = new ArrayList<>();

    Context context = getContext();
    // The count comes from CollectionUtils.size rather than items.size(), and is read once before
    // the loop.
    for (int i = 0, n = CollectionUtils.size(items); i < n; i++) {
      ListItem<EducationItem.Education> item = items.get(i);
      EducationItem educationItem = new EducationItem(context, item);
      // Only index 0 is flagged as first; for three items the flags are true, false, false.
      educationItem.setFirst(i == 0);
      educationItems.add(educationItem);
    }

    setEntities(educationItems);
  }
}
