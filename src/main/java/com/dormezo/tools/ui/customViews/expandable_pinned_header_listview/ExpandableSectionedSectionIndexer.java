/*
 * Maps a flat item position to a section and back over a fixed array of sections, each holding an
 * array of SectionItem groups with their children. The constructor walks the sections once and
 * stamps each with the inclusive flat range it covers. getItem, getSectionForPosition and
 * getItemsCount all rely on those ranges, which later setItems calls do not update. Section keeps
 * the range in private fields, and the indexer writes and reads them through Section's static
 * accessors.
 */
package com.dormezo.tools.ui.customViews.expandable_pinned_header_listview;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class ExpandableSectionedSectionIndexer<SectionItemContentType, SectionItemChildrenType> implements BaseExpandablePinnedHeaderListViewAdapter.IndexedSectionIndexer {
	private final Section<SectionItemContentType, SectionItemChildrenType>[] mSectionArray;

	public ExpandableSectionedSectionIndexer(Section<SectionItemContentType, SectionItemChildrenType>[] sectionArray) {
		this.mSectionArray = sectionArray;
		// Running total of items seen so far. Example: sizes 3, 0 and 2 give ranges 0..2, 3..2 and
		// 3..4; the empty middle section ends below its start, so no position falls in it.
		int index = 0;
		for (int i = 0; i < sectionArray.length; i++) {
			Section.setStartIndex(sectionArray[i], index);
			index += sectionArray[i].getItemsCount();
			Section.setEndIndex(sectionArray[i], index - 1);
		}
	}

	public ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType> getItem(int position) {
		int sectionIndex = getSectionForPosition(position);

		// Converts the flat position to an index within the section by subtracting the section's
		// start; position 4 in the example above is item 1 of the third section.
		return Section.sectionItemsOf(mSectionArray[sectionIndex])[position - Section.getStartIndex(mSectionArray[sectionIndex])];
	}

	public int getItemsCount() {
		if (mSectionArray.length == 0) {
			return 0;
		} else {
			// The total is the last section's end plus one, which still holds when that section is
			// empty, because its end is then the total minus one.
			return Section.getEndIndex(mSectionArray[mSectionArray.length - 1]) + 1;
		}
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Out-of-range sections give -1; an empty section reports the same start as the section
		// after it, as section 1 and section 2 both start at 3 in the example above.
		return sectionIndex < 0 || sectionIndex >= mSectionArray.length ? -1 : Section.getStartIndex(mSectionArray[sectionIndex]);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0) {
			return -1;
		}
		// Linear scan in section order; the first range containing the position wins, and
		// positions at or past the total give -1.
		for (int i = 0; i < mSectionArray.length; i++) {
			if (position >= Section.getStartIndex(mSectionArray[i]) && position <= Section.getEndIndex(mSectionArray[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getSectionName(int sectionIndex) {
		return mSectionArray[sectionIndex].getName();
	}

	@Override
	public Section<SectionItemContentType, SectionItemChildrenType>[] getSections() {
		return mSectionArray;
	}
	
	/**
	 * A group value: its content and its children array, both public; toString prints both.
	 */
	public static class SectionItem<SectionItemContentType, SectionItemChildrenType> {
		public SectionItemContentType content;
		public SectionItemChildrenType[] children;

		@Override
		@NonNull
		public String toString() {
			return content + ":" + Arrays.toString(children) ;
		}
	}

	/**
	 * Looks up by section and index within that section, skipping the flat-position search.
	 */
	public ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType> getItem(int sectionIndex, int sectionRelativePosition) {
		return Section.sectionItemsOf(mSectionArray[sectionIndex])[sectionRelativePosition];
	}

	public static class Section<SectionItemContentType, SectionItemChildrenType> {
		private String name;
		private SectionItem<SectionItemContentType, SectionItemChildrenType>[] sectionItems;

		/**
		 * Flat range of this section's items, inclusive at both ends; only the indexer's
		 * constructor sets them, and they stay zero otherwise.
		 */
		private int startIndex;
		private int endIndex;

		public Section() {
		}

		public Section(SectionItem<SectionItemContentType, SectionItemChildrenType>[] sectionItems, String name) {
			this.sectionItems = sectionItems;
			this.name = name;
		}

		public Section(SectionItem<SectionItemContentType, SectionItemChildrenType>[] sectionItems) {
			this.sectionItems = sectionItems;
		}

		public int getItemsCount() {
			return sectionItems == null ? 0 : sectionItems.length;
		}

		public String getName() {
			return name;
		}

		public SectionItem<SectionItemContentType, SectionItemChildrenType>[] getSectionItems() {
			return sectionItems;
		}

		/**
		 * Replacing the items does not recompute startIndex or endIndex; those keep the values the
		 * indexer last set.
		 */
		public void setItems(SectionItem<SectionItemContentType, SectionItemChildrenType>[] sectionItems) {
			this.sectionItems = sectionItems;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		@NonNull
		public String toString() {
			return name + "(" + getItemsCount() + "):{" + Arrays.toString(sectionItems) + "}";
		}
		
		
		/////STATIC ACCESSORS/////
		@SuppressWarnings("unchecked")
		public static SectionItem[] sectionItemsOf(Section obj) {
			return obj.sectionItems;
		}

		public static int getEndIndex(Section obj) {
			return obj.endIndex;
		}

		public static int getStartIndex(Section obj) {
			return obj.startIndex;
		}

		public static void setEndIndex(Section obj, int endIndex) {
			obj.endIndex = endIndex;
		}

		public static void setStartIndex(Section obj, int startIndex) {
			obj.startIndex = startIndex;
		}
	}

}
