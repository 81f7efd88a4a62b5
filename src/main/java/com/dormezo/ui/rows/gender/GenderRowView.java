/*
 * Shows a single gender row, or hides itself when given null. A gender with a positive labelId
 * uses its label text, the generic gender icon and an action built from the item. Any other gender
 * maps MALE, FEMALE or anything else to a fixed string and icon, with no action. Every call clears
 * the previous row first, so calling it again replaces the row instead of adding another.
 */
package com.dormezo.ui.rows.gender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dormezo.helpers.LabelHelper;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.ui.data.ListItem;
import com.dormezo.ui.data.rows.Row;
import com.dormezo.ui.data.rows.RowBuilder;
import com.dormezo.ui.rows.groups.EntityItem;

public class GenderRowView extends FrameLayout {
    /**
     * A single builder is kept and reused for every row this view creates.
     */
    final RowBuilder builder = new RowBuilder();

    public GenderRowView(Context context) {
        this(context, null);
    }

    public GenderRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGender(ListItem<Gender> gender) {
        // Clearing first also empties the view in the null case, so a hidden view holds no stale
        // row.
        removeAllViews();
        if (gender == null) {
            setVisibility(GONE);
        } else {
            Row.ViewHolder rowItem;

            // A labelId of 0 or below means no label, so the text comes from the enum value
            // instead.
            if (gender.labelId > 0) {
                String genderString = LabelHelper.getLabel(getContext(), LabelHelper.LabelType.GENDER, gender.labelId);
                // The same action object is passed for both action arguments of buildRow.
                UiUtils.Action style = EntityItem.createAction(getContext(), gender);
                rowItem = builder.buildRow(LayoutInflater.from(getContext()), this, genderString, null, R.drawable.contact_info_ic_gender, style, style);
            } else {
                String genderString;
                int drawableResId;
                switch (gender.getValue()) {
                    case MALE:
                        genderString = getResources().getString(R.string.gender_male);
                        drawableResId = R.drawable.contact_info_ic_male;
                        break;
                    case FEMALE:
                        genderString = getResources().getString(R.string.gender_female);
                        drawableResId = R.drawable.contact_info_ic_female;
                        break;
                    // Catches OTHER and any value not listed above, showing the generic text and
                    // generic icon.
                    default:
                        genderString = getResources().getString(R.string.gender_other);
                        drawableResId = R.drawable.contact_info_ic_gender;
                        break;
                }

                rowItem = builder.buildRow(LayoutInflater.from(getContext()), this, genderString, null, drawableResId, null, null);
            }

            addView(rowItem.getView());
            // Visibility is set back to VISIBLE here because an earlier null call may have set it
            // to GONE.
            setVisibility(VISIBLE);
        }
    }


    /**
     * Values read through getValue() in the no-label branch; only MALE and FEMALE get their own
     * text and icon.
     */
    public enum Gender {
        MALE,
        FEMALE,
        OTHER
    }
}
