/*
 * Builds a vertical two-by-two grid of cells, each holding an icon and a title, and fills it from
 * a list of (title, bitmap) pairs. The constructor creates two equally weighted horizontal rows,
 * each holding two equally weighted cells inflated from a layout, and records each cell's views in
 * cellHolders. setCellsData first makes every row and cell visible, then hides rows or cells
 * according to the item count, then writes titles and icons, clearing the cells that have no item.
 * In the layout editor the constructor feeds three sample items so the preview shows the
 * three-item arrangement.
 */
package com.dormezo.activities.main_activity.fragment_dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormezo.syncmeapp.R;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class LabeledMosaicView extends LinearLayoutCompat {
	
	@SuppressWarnings("unused")
	public LabeledMosaicView(Context context) {this(context,null,0);}
	
	@SuppressWarnings("unused")
	public LabeledMosaicView(Context context, AttributeSet attrs) {this(context,attrs,0);}
	
	public LabeledMosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setOrientation(VERTICAL);
		
		LinearLayoutCompat.LayoutParams params;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		
		for(int i=0;i<2;i++) {
			cellRows[i] = new LinearLayoutCompat(context);
			cellRows[i].setOrientation(HORIZONTAL);
			
			params = new LayoutParams(LayoutParams.MATCH_PARENT,0);
			params.weight = 1.0f;
			cellRows[i].setLayoutParams(params);
			
			// The rows copy this layout's divider drawable, padding and show-dividers mode, so
			// divider attributes set on this view in XML also separate the cells within each row.
			cellRows[i].setDividerDrawable(getDividerDrawable());
			cellRows[i].setDividerPadding(getDividerPadding());
			cellRows[i].setShowDividers(getShowDividers());
			
			for(int j=0;j<2;j++) {
				View itemView = inflater.inflate(R.layout.labeled_mosaic_view_cell_item,cellRows[i],false);
				
				CellHolder holder = new CellHolder();
				holder.root = itemView;
				holder.icon = (ImageView) itemView.findViewById(android.R.id.icon);
				holder.title = (TextView) itemView.findViewById(android.R.id.text1);
				// Cells are numbered row by row: row 0 holds indices 0 and 1 and row 1 holds 2 and
				// 3, so for example i=1, j=0 gives index 2.
				cellHolders[i*2+j] = holder;
				
				params = new LayoutParams(0,LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				itemView.setLayoutParams(params);
				
				cellRows[i].addView(itemView);
			}

			addView(cellRows[i]);
		}
		
		if(isInEditMode()) {
			ArrayList<Pair<String,Bitmap>> list = new ArrayList<>(3);
			for(int i = 0; i< 3; i++) {
				list.add(new Pair<>("item:"+i,
						BitmapFactory.decodeResource(getResources(),R.drawable.app_icon)));
			}
			// The preview passes three items, so cell 3 is hidden and cell 2 spans the second row.
			setCellsData(list);
		}
	}
	
	/**
	 * sets the data to show in this mosaic view (up to 4)
	 * @param data
	 */
	@SuppressWarnings("unused")
	public void setCellsData(ArrayList<Pair<String,Bitmap>> data) {
		// Visibility is reset first because an earlier call may have hidden rows or cells that
		// this call needs to show.
		for(LinearLayoutCompat linearLayout : cellRows) {
			linearLayout.setVisibility(VISIBLE);
		}
		
		for(CellHolder holder : cellHolders) {
			holder.root.setVisibility(VISIBLE);
		}
		
		// data must not be null. With 1 item the second row and cell 1 are hidden, so cell 0 fills
		// the view. With 2 items the second row is hidden, so cells 0 and 1 share the only row.
		// With 3 items cell 3 is hidden, so cell 2 spans the second row. With 0 items, or 4 or
		// more, nothing is hidden, and only the first four items are ever shown.
		int dataSize = data.size();
		switch(dataSize) {
			case 1:
				cellRows[1].setVisibility(GONE);
				cellHolders[1].root.setVisibility(GONE);
				break;
			case 2:
				cellRows[1].setVisibility(GONE);
				break;
			case 3:
				cellHolders[3].root.setVisibility(GONE);
				break;
		}
		
		for(int i=0;i<4;i++) {
			// Indices at or past the data size get no item, so their title and icon are set to
			// null and the cell shows nothing.
			Pair<String,Bitmap> item = i<dataSize?data.get(i):null;
			cellHolders[i].title.setText(item==null?null:item.first);
			cellHolders[i].icon.setImageBitmap(item==null?null:item.second);
		}
	}

	/**
	 * These field initializers run after the superclass constructor returns and before the
	 * constructor body, so both arrays already exist when the loops fill them.
	 */
	LinearLayoutCompat[] cellRows = new LinearLayoutCompat[2];
	CellHolder[] cellHolders = new CellHolder[4];
	
	private static class CellHolder {
		View root;
		ImageView icon;
		TextView title;
	}
}
