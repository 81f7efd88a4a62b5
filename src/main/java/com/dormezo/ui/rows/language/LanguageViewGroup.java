/*
 * Turns a list of language list items into LanguageItem rows, flags which row comes first, and
 * passes them to the base group's setEntities.
 */
package com.dormezo.ui.rows.language;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.ui.data.ListItem;
import com.dormezo.ui.rows.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LanguageViewGroup extends EntitiesViewGroup<LanguageItem> {
  public LanguageViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setLanguageItems(List<ListItem<LanguageItem.Language>> items) {
    List<LanguageItem> languageItems = new ArrayList<>();

    Context context = getContext();
    // The count is taken once through CollectionUtils.size before the loop starts.
    for (int i = 0, n = CollectionUtils.size(items); i < n; i++) {
      ListItem<LanguageItem.Language> item = items.get(i);
      LanguageItem languageItem = new LanguageItem(context, item);
      // Only index 0 is marked first; for four items the flags are true, false, false, false.
      languageItem.setFirst(i == 0);
      languageItems.add(languageItem);
    }

    setEntities(languageItems);
  }
}
