/*
 * Turns a list of job-and-company list items into JobAndCompanyItem rows and passes them to the
 * base group's setEntities.
 */
package com.dormezo.ui.rows.job_and_company;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.ui.data.ListItem;
import com.dormezo.ui.rows.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

public class JobAndCompanyViewGroup extends EntitiesViewGroup<JobAndCompanyItem> {
  public JobAndCompanyViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setJobAndCompanyItems(List<ListItem<JobAndCompanyItem.JobAndCompany>> items) {
    ArrayList<JobAndCompanyItem> jobAndCompanyItems = new ArrayList<>();

    Context context = getContext();
    // The loop bound is computed once through CollectionUtils.size, and each row is built with the
    // view's own context.
    for (int i = 0, n = CollectionUtils.size(items); i < n; i++) {
      ListItem<JobAndCompanyItem.JobAndCompany> item = items.get(i);
      JobAndCompanyItem jobAndCompanyItem = new JobAndCompanyItem(context, item);
      // Only the first row is flagged first; with two items the flags are true then false.
      jobAndCompanyItem.setFirst(i == 0);
      jobAndCompanyItems.add(jobAndCompanyItem);
    }

    setEntities(jobAndCompanyItems);
  }
}
