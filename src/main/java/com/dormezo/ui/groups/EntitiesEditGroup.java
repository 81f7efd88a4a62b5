/*
 * Editable vertical list of entities: an "add" row on top, one edit view per entity below it, then
 * an empty focusable container. setDataViewsEntities builds the rows from a list held by
 * reference, and the add row and remove listeners append to or remove from that same list while
 * updateAddButtonState keeps adding disabled once the maximum is reached. touched records any user
 * interaction after the last rebuild, and validate combines the results of every validatable
 * entity. Subclasses supply new empty entities, the add label and the default maximum.
 */
package com.dormezo.ui.groups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.Logger;
import com.dormezo.mecard.ui.DefaultMeCardRowCreator;
import com.dormezo.mecard.ui.MeCardRowCreator;
import com.dormezo.mecard.ui.MeCardRowCreator.MeCardRow;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.tools.ViewUtil;
import com.dormezo.utils.validator.IValidatable;

import java.util.ArrayList;

public abstract class EntitiesEditGroup<T extends EntityItem<?>> extends LinearLayout implements IValidatable {
    /**
     * Evaluated during construction, before any subclass field initializers run, so overrides of
     * getDefaultMaxItemsAllowed should return a constant.
     */
    private int maxItemsAllowed = getDefaultMaxItemsAllowed();

    /**
     * The caller's list, not a copy; adds and removes made here change it directly.
     */
    ArrayList<T> dataViewsEntities;

    private MeCardRow addRowView;
    private LayoutInflater layoutInflater;
    LinearLayout rowsContainer;
    private MeCardRowCreator rowCreator = new DefaultMeCardRowCreator();
    boolean touched = false;

    public EntitiesEditGroup(final Context context) {
        super(context);
        initLayout(context);
    }

    public EntitiesEditGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public EntitiesEditGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(final Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(VERTICAL);

        // Created here but added to the layout only by setDataViewsEntities, after the entity
        // views.
        rowsContainer = new LinearLayout(getContext());
        rowsContainer.setFocusable(true);
        rowsContainer.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Any ACTION_UP over the group counts as user interaction. The event is still passed to
        // super, so children keep receiving it.
        if (ev.getAction() == MotionEvent.ACTION_UP)
            touched = true;
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isTouched() {
        return touched;
    }

    public void setDataViewsEntities(final ArrayList<T> dataViewsEntities) {
        this.dataViewsEntities = dataViewsEntities;

        // Clears the add row and container as well; both are added again below.
        removeAllViews();

        // With a maximum of 0 the group stays empty, with no add row.
        if (maxItemsAllowed == 0)
            return;

        // Extra items stay in the list but get no view.
        if (this.dataViewsEntities.size() > maxItemsAllowed)
            Logger.log("warning:we have too many items for list " + this.dataViewsEntities + " so we won't show them," +
                    "and they will be removed when done editing");

        addRowView = createAddRow(this);
        addView(addRowView.getRowView());

        // Shows at most maxItemsAllowed entities, in list order.
        for (int i = 0; i < maxItemsAllowed && i < this.dataViewsEntities.size(); i++) {
            final T dataViewEntity = this.dataViewsEntities.get(i);
            addDataView(dataViewEntity);
        }

        updateAddButtonState();
        addView(rowsContainer);
        // Building the rows from data is not user interaction, so the flag is cleared last.
        touched = false;
    }

    public int getMaxItemsAllowed() {
        return maxItemsAllowed;
    }

    protected void updateAddButtonState() {
        // With a maximum of 3, a list of 3 (or more) disables the row and hides its plus icon;
        // removing one enables it again.
        final boolean enabled = dataViewsEntities.size() < maxItemsAllowed;
        addRowView.getRowView().setEnabled(enabled);
        addRowView.getIconView().setVisibility(!enabled ? View.GONE : View.VISIBLE);
    }

    public void setMaxItemsAllowed(final int maxItemsAllowed) {
        // Takes effect on the next setDataViewsEntities and the next button update; rows already
        // shown are left as they are.
        this.maxItemsAllowed = maxItemsAllowed;
    }

    public ArrayList<T> getDataViewsEntities() {
        return dataViewsEntities;
    }

    public void addDataView(final T dataViewEntity) {
        // The entity supplies its own edit view, which is appended at the end of this layout.
        final View divider = dataViewEntity.getEditView();

        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 1 dp bottom margin leaves a thin gap between consecutive rows.
        lp.bottomMargin = (int) ViewUtil.convertDpToPixels(getContext(), 1);
        divider.setLayoutParams(lp);

        addView(divider);
    }

    private MeCardRow createAddRow(final ViewGroup parent) {
        // Builds the add row with the subclass's label and a plus icon through the current row
        // creator, so setRowCreator must be called before setDataViewsEntities to take effect.
        return getRowCreator().createRow(layoutInflater, parent, getResources().getString(getDefaultAddStringResId()), null, R.drawable.mecard_edit_plus, new OnClickListener() {
            @Override
            public void onClick(View v) {
                final T newEmptyDataViewEntity = getNewEmptyDataViewEntity();
                // The new empty entity goes into the shared list before its view is added, so the
                // size check in updateAddButtonState counts it.
                dataViewsEntities.add(newEmptyDataViewEntity);

                addDataView(newEmptyDataViewEntity);


                updateAddButtonState();

                touched = true;
            }
        });
    }

    protected abstract T getNewEmptyDataViewEntity();

    protected abstract int getDefaultAddStringResId();

    protected void attachEntityListener(final EntityItem<?> entityItem) {
        entityItem.setListener(new EntityItemInterface() {
            @Override
            public void onRemoveEntity(final EntityItem<?> entityItem, final View view) {
                //we need to remove this row
                ((ViewGroup) view.getParent()).removeView(view);

                // List.remove(Object) drops the first element equal to this entity.
                dataViewsEntities.remove(entityItem);
                updateAddButtonState();

                touched = true;
            }

            @Override
            public void onNeedToRequestFocus(final EntityItem<?> entityItem, final View view) {
            }

            @Override
            public void onStateChanged(final EntityItem<?> entity) {
                touched = true;
            }
        });
    }

    @Override
    public boolean validate() {
        boolean ret = true;
        // A null or empty list validates as true.
        if (!CollectionUtil.isEmpty(dataViewsEntities)) {
            for (final T entity : dataViewsEntities) {
                if (entity instanceof IValidatable)
                    ret &= ((IValidatable) entity).validate();
            }
        }

        return ret;
    }

    protected abstract int getDefaultMaxItemsAllowed();

    public MeCardRowCreator getRowCreator() {
        return rowCreator;
    }

    public void setRowCreator(final MeCardRowCreator rowCreator) {
        this.rowCreator = rowCreator;
    }
}
