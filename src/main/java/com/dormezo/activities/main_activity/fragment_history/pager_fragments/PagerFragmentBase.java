package com.dormezo.activities.main_activity.fragment_history.pager_fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dormezo.activities.contact_details.ContactDetailsActivity;
import com.dormezo.activities.contact_details.HistoryContactDetailsStrategy;
import com.dormezo.caller_id.db.room.entity.ContactIdEntity;
import com.dormezo.syncmeapp.R;
import com.dormezo.utils.date_generator.DateNameGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BackgroundExecutors;

/**
 * A page of the history pager: the recent caller or sender ids that {@link #loadItems} reads, newest first, each
 * row with its name (or number) and time; a tap opens the caller's details.
 */
public abstract class PagerFragmentBase extends Fragment {

    private ListView listView;

    /** Adds the page's entries to result; runs off the main thread. */
    protected abstract void loadItems(ArrayList<ContactIdEntity> result);

    protected abstract boolean isMessagesTab();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        final TextView emptyView = new TextView(context);
        emptyView.setText(isMessagesTab() ? R.string.fragment_history__no_recent_messages : R.string.app_widget__calls_history__no_calls);
        emptyView.setVisibility(View.GONE);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                                             android.view.Gravity.CENTER));
        listView.setEmptyView(emptyView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundExecutors.executor.execute(() -> {
            final ArrayList<ContactIdEntity> items = new ArrayList<>();
            loadItems(items);
            Collections.sort(items, (a, b) -> Long.compare(b.getReachedAt(), a.getReachedAt()));
            BackgroundExecutors.mainHandler.post(() -> showItems(items));
        });
    }

    private void showItems(final List<ContactIdEntity> items) {
        if (!isAdded() || listView == null) {
            return;
        }
        final DateNameGenerator dateNameGenerator = new DateNameGenerator.DateNameGenerator1(requireContext(), true);
        listView.setAdapter(new ArrayAdapter<ContactIdEntity>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                final ContactIdEntity item = getItem(position);
                final String number = TextUtils.isEmpty(item.getPhoneNumber()) ? getString(R.string.private_number) : item.getPhoneNumber();
                ((TextView) row.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(item.getName()) ? number : item.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(dateNameGenerator.formatDate(item.getReachedAt()));
                return row;
            }
        });
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            final Intent intent = new Intent(requireContext(), ContactDetailsActivity.class);
            ContactDetailsActivity.prepareIntent(intent, items.get(position), null, HistoryContactDetailsStrategy.class);
            startActivity(intent);
        });
    }
}
