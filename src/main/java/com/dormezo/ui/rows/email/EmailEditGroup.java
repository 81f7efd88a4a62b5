/*
 * Shows a group of editable email rows. loadEmails turns each wrapped row into an entity, attaches
 * the custom action listeners and hands the list to the base group, while
 * getNewEmptyDataViewEntity supplies blank rows for adding. When the view's state is saved, the
 * values of non-empty rows go into a Bundle next to the parent state. On restore they are read
 * back through loadEmails before the parent state is handed to the superclass.
 */
package com.dormezo.ui.rows.email;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.CollectionUtils;
import com.dormezo.ui.rows.DataRowWrapper;
import com.dormezo.ui.rows.groups.EntitiesEditGroup;

import java.util.ArrayList;
import java.util.List;

public class EmailEditGroup extends EntitiesEditGroup<EmailDataViewEntity> {

    public EmailEditGroup(Context context) {
        super(context);
    }

    public EmailEditGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailEditGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadEmails(List<DataRowWrapper<String>> emailsRows) {
        List<EmailDataViewEntity> emailsEntities = new ArrayList<>();
        Context context = getContext();
        // size of a null list counts as zero
        int size = CollectionUtils.getSize(emailsRows);
        for (int i = 0; i < size; i++) {
            DataRowWrapper<String> emailRow = emailsRows.get(i);
            EmailDataViewEntity emailDataViewEntity = new EmailDataViewEntity(context, emailRow);
            // Both creation paths, loaded rows here and blank rows in getNewEmptyDataViewEntity,
            // attach the same listeners, so every row in the group reacts alike.
            attachCustomActionListenersToDataViewEntity(emailDataViewEntity);
            emailsEntities.add(emailDataViewEntity);
        }

        loadDataViewsEntities(emailsEntities);
    }

    @Override
    protected EmailDataViewEntity getNewEmptyDataViewEntity() {
        EmailDataViewEntity newEmailDataViewEntity = new EmailDataViewEntity(getContext(), null);
        attachCustomActionListenersToDataViewEntity(newEmailDataViewEntity);
        return newEmailDataViewEntity;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());

        // Rows whose isEmpty is true are left out, so three rows of which one is blank come back
        // as two after a restore.
        ArrayList<Object> emailValues = new ArrayList<>();
        for (EmailDataViewEntity emailDataViewEntity : getDataViewsEntities()) {
            if (emailDataViewEntity.isEmpty()) {
                continue;
            }

            emailValues.add(emailDataViewEntity.getValue());
        }
        bundle.putSerializable("dataViewsEntitiesValues", emailValues);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // The key must match the one written in onSaveInstanceState. A missing entry gives
            // null, and loadEmails then loads an empty list.
            List<DataRowWrapper<String>> emailsRows = (List<DataRowWrapper<String>>) bundle.getSerializable("dataViewsEntitiesValues");
            loadEmails(emailsRows);

            // The unwrapped parent state, not the Bundle, must reach the superclass, because the
            // Bundle is this class's own wrapper.
            state = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected int getDefaultMaxItemsAllowed() {
        // Default limit of three email rows per group.
        return 3;
    }

    @Override
    protected int getDefaultAddStringResId() {
        return R.string.com_dormezo_fragment_me_card_add_email_item;
    }
}
