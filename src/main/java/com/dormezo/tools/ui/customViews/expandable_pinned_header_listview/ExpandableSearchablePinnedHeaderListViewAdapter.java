/*
 * Adds text filtering to the expandable indexed pinned-header adapter: the Filter runs the
 * subclass's doFilter over every group of getOriginalList and keeps the matching groups as a
 * separate list. While that list is set, getGroup and getGroupCount read from it. When it is null
 * they read the original list, so a null or empty constraint shows every group. Subclasses supply
 * getOriginalList and doFilter, and getFilter hands out the one Filter instance that switches
 * between the two lists.
 */
package com.dormezo.tools.ui.customViews.expandable_pinned_header_listview;

import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

import unnamed.TextUtils3;

public abstract class ExpandableSearchablePinnedHeaderListViewAdapter<SectionItemContentType, SectionItemChildrenType> extends ExpandableIndexedPinnedHeaderListViewAdapter<SectionItemContentType, SectionItemChildrenType> implements Filterable {
	/**
	 * Groups kept by the last non-empty filter, or null when no filter is in force; null, not an
	 * empty list, is what selects the original list, so an empty list means the filter matched
	 * nothing.
	 */
	private ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> mFilterListCopy;
	private final Filter mFilter = new Filter() {
		// Text of the previous publish, kept only so publishResults can tell whether the
		// constraint changed.
		CharSequence lastConstraint = null;

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			// A null or zero-length constraint yields null results rather than the full list, and
			// publishResults turns that into clearing the copy.
			if (constraint != null && constraint.length() != 0) {
				ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> filteredList = new ArrayList<>();
				Filter.FilterResults filterResults = new Filter.FilterResults();

				ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> originalList = getOriginalList();
				
				// Groups are tested whole and in original order; each kept group is added
				// unchanged, with all its children.
				for (ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType> sectionItem : originalList) {
					if (doFilter(sectionItem, constraint)) {
						filteredList.add(sectionItem);
					}
				}
				
				filterResults.values = filteredList;
				filterResults.count = filteredList.size();

				return filterResults;
			}else{
				return null;
			}
		}

		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			// Assigning the copy here, in the Filter's publish step, is what switches getGroup and
			// getGroupCount between the filtered and the original list.
			setFilterListCopy(results == null ? null : (ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>>) results.values);
			boolean isEqual = TextUtils3.equalAsStrings(constraint, lastConstraint);
			lastConstraint = constraint;
			// Publishing the same text again notifies only when there is a new copy to show.
			if(!isEqual || results != null) {
				notifyDataSetChanged();
			}
		}
	};


	@Override
    public ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType> getGroup(int groupPosition) {
	    if(groupPosition<0){
		    return null;
	    }

	    ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> filterListCopy = getFilterListCopy();
	    // While a filter is active, positions index the filtered list only, so a position past its
	    // end yields null even if the original list is longer.
	    if(filterListCopy!=null) {
		    if (groupPosition < filterListCopy.size()) {
			    return filterListCopy.get(groupPosition);
		    } else {
			    return null;
		    }
	    }

	    ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> originalList = getOriginalList();
	    if (groupPosition < originalList.size()) {
		    return originalList.get(groupPosition);
	    }

	    return null;
    }

	@Override
    public int getGroupCount(){
	    ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> filterListCopy = getFilterListCopy();
	    // Mirrors getGroup, so the count and the positions always refer to the same list.
	    if(filterListCopy!=null) {
		    return filterListCopy.size();
	    }else{
	    	return getOriginalList().size();
	    }
    }

	/**
	 * Read by performFiltering, which Filter runs on a worker thread, and by getGroup and
	 * getGroupCount whenever no filter is active.
	 */
	abstract public ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> getOriginalList();
	/**
	 * Returns true to keep the group for the given non-empty constraint.
	 */
	abstract public boolean doFilter(ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType> sectionItem, CharSequence constraint);

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	private ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> getFilterListCopy() {
		return mFilterListCopy;
	}

	private void setFilterListCopy(ArrayList<ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType>> filterListCopy) {
		this.mFilterListCopy = filterListCopy;
	}
}
