/*
 * Shows greeting cards for one category in a circular list, with a horizontal strip for choosing
 * the category. onCreateView builds the views once and keeps them, because the instance is
 * retained. It then calls setupCategories and loadCards. loadCards shows cards from the
 * per-category cache, or shows a progress view and runs a GreetingCardLoader under the single
 * LOADER_ID. The loader's result is cached under its own category, and the load is restarted if
 * the selection changed meanwhile. A connectivity observer reloads when the device reports online,
 * and a chosen card is passed to the host activity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dormezo.activities.birthday.greeting_card_chooser.GreetingCardChooserActivity;
import com.dormezo.birthdays.general.enums.GreetingCardCategory;
import com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist.CircleListView;
import com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist.CircularViewModifier;
import com.dormezo.birthdays.objects.GreetingCardCategoryObject;
import com.dormezo.birthdays.objects.GreetingCardObject;
import com.dormezo.birthdays.workflows.WFGreetingCard;
import com.dormezo.syncmeapp.R;
import com.dormezo.utils.PhoneUtil;
import com.dormezo.utils.analytics.FireBaseAnalytics;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BirthdayCardChooserFragment extends Fragment {

    /**
     * One id is used for every card load of this fragment, so at most one card loader exists at a
     * time. LoaderManager.initLoader reuses an existing loader with this id instead of creating a
     * new one.
     */
    public static final int LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId();

    public static final String CLASS_NAME = BirthdayCardChooserFragment.class.getCanonicalName();

    public View rootView;
    public HListView horizontalList;
    public ViewSwitcher viewSwitcher;
    public CategoryAdapter adapter;
    public GreetingCardCategory category = GreetingCardCategory.BIRTHDAY;
    /**
     * Cards per category, filled in onLoadFinished. A load that returns null is never stored, so
     * choosing that category again starts a new load.
     */
    public final Map<GreetingCardCategory, ArrayList<GreetingCardObject>> cardsByCategory = new HashMap<>();
    public CircleListView circleList;
    public GreetingCardAdapter circleAdapter;
    /**
     * Set after the first onCreateView. Because the instance is retained, it stops the promo
     * dialog check from running again when the view is recreated.
     */
    public boolean dialogShown;
    /**
     * True once the circle list reports a centered item. It is saved and restored so the list
     * scrolls back to center after recreation.
     */
    public boolean centeredItemSelected;

    public static GreetingCardAdapter getCircleAdapter(BirthdayCardChooserFragment fragment) {
        return fragment.circleAdapter;
    }

    public static Map getCardsByCategory(BirthdayCardChooserFragment fragment) {
        return fragment.cardsByCategory;
    }

    public static CircleListView getCircleList(BirthdayCardChooserFragment fragment) {
        return fragment.circleList;
    }

    public static GreetingCardCategory getCategory(BirthdayCardChooserFragment fragment) {
        return fragment.category;
    }

    public static HListView getHorizontalList(BirthdayCardChooserFragment fragment) {
        return fragment.horizontalList;
    }

    public static ViewSwitcher getViewSwitcher(BirthdayCardChooserFragment fragment) {
        return fragment.viewSwitcher;
    }

    public static int getLoaderId() {
        return LOADER_ID;
    }

    /**
     * Only a true value reloads. The loader is destroyed first so a later initLoader builds a new
     * one, then the current category is loaded again.
     */
    private void reloadOnEvent(Boolean isOnline) {
        if (isOnline) {
            LoaderManager.getInstance(getActivity()).destroyLoader(LOADER_ID);
            loadCards();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps rootView, both adapters and the card cache across
        // configuration changes, which lets onCreateView reuse the inflated view.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // The reused view is handed to DimensionUtils2.detachFromParent before it is returned,
        // because Android rejects adding a View that still has a parent.
        if (rootView != null) {
            DimensionUtils2.detachFromParent(rootView);
        } else {
            // First creation only. Categories are set up before loadCards because loadCards reads
            // the category adapter.
            rootView = inflater.inflate(R.layout.birthdays_fragment_greeting_card_chooser, container, false);
            horizontalList = rootView.findViewById(R.id.horizontalListView);
            viewSwitcher = rootView.findViewById(R.id.fragment_greeting_card_chooser__viewSwitcher);
            circleList = rootView.findViewById(R.id.circle_list);
            circleList.setViewModifier(new CircularViewModifier());
            circleList.setOnItemCenteredListener((view, position) -> onItemCentered(view,position));
            // The chosen card and the category shown at that moment go to the host activity, which
            // must be a GreetingCardChooserActivity or the cast fails.
            circleAdapter = new GreetingCardAdapter(activity) {
                @Override
                public void onCardSelected(@NonNull GreetingCardObject card) {
                    ((GreetingCardChooserActivity) BirthdayCardChooserFragment.this.getActivity()).onGreetingCardChosen(card, BirthdayCardChooserFragment.getCategory(BirthdayCardChooserFragment.this));
                }
            };
            circleList.setAdapter(circleAdapter);
            circleList.setSimpleScrollListener(new ScrollStateListener(this));

            setupCategories();
            loadCards();
        }

        if (savedInstanceState != null) {
            Parcelable s;
            // The typed getParcelable overload exists from API 33, so older versions use the
            // untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                s = savedInstanceState.getParcelable("SAVED_STATE_LISTVIEW", Parcelable.class);
            } else {
                s = savedInstanceState.getParcelable("SAVED_STATE_LISTVIEW");
            }
            circleList.onRestoreInstanceState(s);

            // The flag defaults to false when the key is missing.
            centeredItemSelected = savedInstanceState.getBoolean("SAVED_STATE_CENTERED_LISTVIEW_ITEM", false);
            if (centeredItemSelected) {
                circleList.scrollToCenter();
            }
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        PromoDialogFragment promoDialogFragment = (PromoDialogFragment) fm.findFragmentByTag(PromoDialogFragment.TAG);
        // The promo appears only if no dialog with its tag is attached, this instance has not
        // checked before, and the stored tutorial flag is unset. The flag is then stored so the
        // promo is skipped afterwards.
        if (promoDialogFragment == null && !this.dialogShown) {
            if (!PrefsStore.INSTANCE.getGreetingsCardsTutorialShownBefore()) {
                promoDialogFragment = new PromoDialogFragment();
                promoDialogFragment.show(fm, PromoDialogFragment.TAG);
                PrefsStore.INSTANCE.setGreetingsCardsTutorialShownBefore(true);
            }
        }

        dialogShown = true;
        // A new connectivity source is observed on each view creation, bound to the view lifecycle
        // so the observer goes away with the view.
        new ConnectivityLiveData(getActivity().getApplication()).observe(getViewLifecycleOwner(), (online) -> reloadOnEvent(online));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // For a retained fragment this runs only on final destruction, so the adapter's pending
        // loads are cancelled then and not on rotation.
        if (circleAdapter != null) {
            circleAdapter.cancelLoads();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreateView.
        outState.putParcelable("SAVED_STATE_LISTVIEW", circleList.onSaveInstanceState());
        outState.putBoolean("SAVED_STATE_CENTERED_LISTVIEW_ITEM", centeredItemSelected);
    }

    public final void onItemCentered(final View view, final int position) {
        centeredItemSelected = true;
    }

    public final void onCategorySelected(AdapterView<?> parent, View view, int position, long id) {
        GreetingCardCategoryObject category = adapter.getItem(position);
        GreetingCardCategory newCategory = category.getGreetingCardCategory();
        // Tapping the category that is already selected sends no analytics event and does not
        // reload.
        if (this.category == newCategory) return;
        FireBaseAnalytics.INSTANCE.trackBirthdaysSelectedGreetingCardCategory(newCategory.getValue());
        this.category = newCategory;
        loadCards();
    }

    public final void setupCategories() {
        // The list order is the display order, and a click position indexes it through
        // adapter.getItem.
        List<GreetingCardCategoryObject> categories = new ArrayList<>();
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__congratulations_category, GreetingCardCategory.CONGRATULATIONS, R.drawable.down_bar_greetings_button));
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__holiday_category, GreetingCardCategory.HOLIDAY, R.drawable.down_bar_holiday_button));
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__birthday_category, GreetingCardCategory.BIRTHDAY, R.drawable.down_bar_birthday_button));
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__valentiens_category, GreetingCardCategory.VALENTINES, R.drawable.down_bar_love_button));
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__vacation_category, GreetingCardCategory.VACATION, R.drawable.down_bar_vacation_button));
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__birth_category, GreetingCardCategory.BITRH, R.drawable.down_bar_baby_button));
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__mother_day_category, GreetingCardCategory.MOTHERS_DAY, R.drawable.down_bar_mom_button));
        categories.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__get_well_category, GreetingCardCategory.GET_WELL, R.drawable.down_bar_get_well_button));

        this.adapter = new CategoryAdapter(getActivity(), categories);
        this.horizontalList.setAdapter(adapter);
        this.horizontalList.setOnItemClickListener((ov, v, pos, id) -> onCategorySelected(ov, v, pos, id));
    }

    public final void loadCards() {
        final FragmentActivity activity = getActivity();

        // The category is highlighted first, then the circle list is cleared so old cards never
        // stay visible under a new category.
        this.adapter.setSelectedCategory(this.category);
        this.adapter.notifyDataSetChanged();

        ArrayList<GreetingCardObject> cards = cardsByCategory.get(category);
        circleAdapter.setItems(null);

        LoaderManager loaderManager = LoaderManager.getInstance(activity);

        // Cached cards show at once, starting at the middle item: 9 cards select index 4, and 0
        // cards select index 0.
        if (cards != null) {
            ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.circle_list);
            circleAdapter.setItems(cards);
            circleList.setSelection(circleAdapter.getCount() / 2);
            circleList.smoothScrollToPosition(circleAdapter.getCount() / 2);
        } else {
            ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, android.R.id.progress);

            loaderManager.initLoader(LOADER_ID, null, new SimpleLoaderCallbacks<ArrayList<GreetingCardObject>>() {
                @Override
                @NonNull
                public Loader<ArrayList<GreetingCardObject>> onCreateLoader(int id, Bundle args) {
                    // The category is read when the loader is created, not when loadCards ran.
                    return new GreetingCardLoader(activity, getCategory(BirthdayCardChooserFragment.this));
                }

                @Override
                public void onLoadFinished(@NonNull Loader<ArrayList<GreetingCardObject>> loader, ArrayList<GreetingCardObject> cards) {
                    // Results that arrive after the fragment is detached are dropped.
                    if (ActivityUtils.isFragmentDetached(BirthdayCardChooserFragment.this)) return;

                    GreetingCardLoader greetingLoader = (GreetingCardLoader) loader;
                    if (cards != null) {
                        // The result is stored under the loader's own category, which may differ
                        // from the current selection.
                        getCardsByCategory(BirthdayCardChooserFragment.this).put(GreetingCardLoader.getCategory(greetingLoader), cards);
                    }
                    if (GreetingCardLoader.getCategory(greetingLoader) != getCategory(BirthdayCardChooserFragment.this)) {
                        // The category changed while loading, so restart the loader for the current one.
                        loaderManager.destroyLoader(LOADER_ID);
                        // Destroying first makes initLoader call onCreateLoader again with the
                        // current category. Without this, the old loader would be reused because
                        // the id is the same.
                        loaderManager.initLoader(LOADER_ID, null, this);
                    } else {
                        ViewExtensionsKt2.switchDisplayedChild(getViewSwitcher(BirthdayCardChooserFragment.this), R.id.circle_list);
                        // A null result while the internet is on is treated as a server error.
                        // While offline, no dialog is shown.
                        if (cards == null && PhoneUtil.isInternetOn(BirthdayCardChooserFragment.this.getActivity())) {
                            ((GreetingCardChooserActivity) BirthdayCardChooserFragment.this.getActivity()).showServerErrorDialog(true);
                        }
                        getCircleAdapter(BirthdayCardChooserFragment.this).setItems(cards);
                        getCircleList(BirthdayCardChooserFragment.this).setSelection(getCircleAdapter(BirthdayCardChooserFragment.this).getCount() / 2);
                        getCircleList(BirthdayCardChooserFragment.this).smoothScrollToPosition(getCircleAdapter(BirthdayCardChooserFragment.this).getCount() / 2);
                    }
                }
            });
        }
    }

    /**
     * Loader fixed to one category for its whole life. loadInBackground fetches that category's
     * cards from WFGreetingCard on a worker thread.
     */
    public static class GreetingCardLoader extends AsyncLoaderBase<ArrayList<GreetingCardObject>> {
        public final GreetingCardCategory category;

        public GreetingCardLoader(Context aContext, GreetingCardCategory category) {
            super(aContext);
            this.category = category;
        }

        public static GreetingCardCategory getCategory(GreetingCardLoader loader) {
            return loader.category;
        }

        @Override
        @WorkerThread
        public ArrayList<GreetingCardObject> loadInBackground() {
            return new WFGreetingCard().getGreetingCardsByCategory(category);
        }
    }
}
