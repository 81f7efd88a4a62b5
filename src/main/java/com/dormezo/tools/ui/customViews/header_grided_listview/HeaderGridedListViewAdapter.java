/*
 * Shows sections of items as one list in which each section is a header row followed by rows of up
 * to getNumColumns cells. setSections flattens the sections into Row records (section, first item
 * index, row type) and notifies the list. getCount, getItem and getView then read only that row
 * list. Header rows come from the subclass's getHeaderView. Cell rows are horizontal LinearLayouts
 * whose cells come from getCellView and are forced to equal widths. Rows are built only in
 * setSections, so changes to the items show only after calling it again.
 */
package com.dormezo.tools.ui.customViews.header_grided_listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.UnsupportedOps;

public abstract class HeaderGridedListViewAdapter<SectionData, ItemType> extends BaseAdapter {
	/**
	 * Flattened rows, rebuilt wholesale by setSections; every position the list passes in indexes
	 * this list.
	 */
	private final List<Row<SectionData, ItemType>> mRows = new ArrayList<>();

	private final int mNumColumns;
	/**
	 * Fixed height given to every cell row and to each cell in it; header rows take the height of
	 * their own views.
	 */
	private final int mCellsRowHeight;
	private ArrayList<Section<SectionData, ItemType>> mSections = new ArrayList<>(0);
	protected final Context mContext;
	

	public HeaderGridedListViewAdapter(Context context, int numColumns, int cellRowHeight) {
		this.mContext = context;
		this.mNumColumns = numColumns;
		this.mCellsRowHeight = cellRowHeight;
	}

	@Override
	public final int getCount() {
		return mRows.size();
	}

	@Override
	public final int getViewTypeCount() {
		// One view type per RowType, so the list hands a cell row back only a view that was built
		// for a cell row.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// HEADER_ROW maps to 0 and CELLS_ROW to 1, within the range getViewTypeCount declares.
		return getItem(position).type.ordinal();
	}

	@Override
	public final Row<SectionData, ItemType> getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final Row<SectionData, ItemType> row = getItem(position);
		switch (row.type) {
			case CELLS_ROW:
				// The cast relies on the view types: only views returned for cell rows come back
				// here as convertView.
				ViewGroup rowLayout = (LinearLayout) convertView;
				if (rowLayout == null) {
					rowLayout = new LinearLayout(mContext);
					((LinearLayout) rowLayout).setOrientation(LinearLayout.HORIZONTAL);
					rowLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellsRowHeight));
					((LinearLayout) rowLayout).setWeightSum(mNumColumns);
				}
				// With the weight sum equal to the column count and each cell at width 0 and
				// weight 1, every cell takes one column's share of the row.
				int childCount = rowLayout.getChildCount();

				// Always asks for mNumColumns cells, so the last row of a section passes indices
				// past its end; with 7 items and 3 columns the third row asks for 6, 7 and 8, and
				// Section.getItem returns null for 7 and 8.
				for (int i = 0; i < mNumColumns; i++) {
					View childView;
					// Existing children are passed back as convertView so a recycled row reuses
					// its cells; a returned view is added only when no child existed at that
					// column.
					if (i < childCount) {
						childView = rowLayout.getChildAt(i);
					} else {
						childView = null;
					}
					View cellView = getCellView(position, row.section, row.startIndexInSection + i, childView, rowLayout);
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) cellView.getLayoutParams();
					if (layoutParams == null) {
						layoutParams = new LinearLayout.LayoutParams(0, mCellsRowHeight, 1);
						layoutParams.setLayoutDirection(LinearLayout.HORIZONTAL);
						cellView.setLayoutParams(layoutParams);
					} else if (layoutParams.weight != 1 || layoutParams.width != 0 || layoutParams.height != mCellsRowHeight) {
						layoutParams.width = 0;
						layoutParams.height = mCellsRowHeight;
						layoutParams.weight = 1;
						cellView.setLayoutParams(layoutParams);
					}
					if (childView == null) {
						rowLayout.addView(cellView);
					}
				}
				return rowLayout;
			case HEADER_ROW:
				return getHeaderView(row.section, convertView, parent);
			default:
				UnsupportedOps.unsupported("cannot create this type of row view");
				return null;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled, no row, header or cell, counts as enabled, so the list treats
		// none of them as clickable or selectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	/**
	 * The method called to get view for cells
	 */
	public abstract View getCellView(int itemPosition, Section<SectionData, ItemType> section, int itemSectionRelativeIndex, View convertView, ViewGroup parent);

	/**
	 * The method called to get view for Headers
	 */
	public abstract View getHeaderView(Section<SectionData, ItemType> section, View convertView, ViewGroup parent);

	public ArrayList<Section<SectionData, ItemType>> getSections() {
		return mSections;
	}

	public void setSections(ArrayList<Section<SectionData, ItemType>> sections) {
		mSections = sections;
		mRows.clear();

		for (Section<SectionData, ItemType> section : sections) {
			Row<SectionData, ItemType> headerRow = new Row<>();
			headerRow.section = section;
			headerRow.type = Row.RowType.HEADER_ROW;
			mRows.add(headerRow);

			int itemsSize = section.getItemsCount();
			int startIndexInSection = 0;
			// Adds one cell row per started group of mNumColumns items, each starting mNumColumns
			// further on; 7 items in 3 columns gives starts 0, 3 and 6, and a section with no
			// items gets only its header row.
			while (itemsSize > 0) {
				Row<SectionData, ItemType> cellRow = new Row<>();
				cellRow.section = section;
				cellRow.startIndexInSection = startIndexInSection;
				cellRow.type = Row.RowType.CELLS_ROW;
				itemsSize -= Math.min(mNumColumns, itemsSize);
				startIndexInSection += mNumColumns;
				mRows.add(cellRow);
			}

		}

		// Notifies here, after the rows are rebuilt, so callers need not.
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list as is; changes to it show in item lookups but not in the row count
	 * until setSections runs again.
	 */
	public static class Section<SectionData, ItemType> {
		private final SectionData mSectionData;
		private final List<ItemType> mItems;

		public Section(SectionData sectionData, List<ItemType> items) {
			this.mSectionData = sectionData;
			this.mItems = items;
		}

		public ItemType getItem(int position) {
			// Out-of-range positions give null, which covers the indices past the end that getView
			// passes for a partial last row.
			return position < 0 || position >= mItems.size() ? null : mItems.get(position);
		}

		public List<ItemType> getItems() {
			return mItems;
		}

		public int getItemsCount() {
			return mItems.size();
		}

		public SectionData getSectionData() {
			return mSectionData;
		}

		@Override
		@NonNull
		public String toString() {
			return mSectionData + " : " + CollectionUtils.toDebugString(mItems);
		}
	}

	public static class Row<SectionData, ItemType> {
		public Section<SectionData, ItemType> section;
		/**
		 * Index within the section of this row's first cell; header rows leave it at zero.
		 */
		public int startIndexInSection;
		public RowType type;

		public enum RowType {
			HEADER_ROW,
			CELLS_ROW
		}
	}

}
