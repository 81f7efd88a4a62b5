/*
 * Lets the user pick a greeting card from a circular list, filtered by a horizontal bar of eight
 * categories. onCreateView finds the views, onViewCreated fills the category bar, and
 * onActivityCreated builds the cards adapter, hides the bar's parent while the circle list scrolls
 * and starts loading the BIRTHDAY cards. Choosing another category clears the cards, cancels the
 * running GreetingCardFetchTask and starts a new one; that task fades in the progress bar, fetches
 * in the background, fills the adapter, jumps to the middle of the endless list and then fades the
 * list in. The hosting activity must implement IOnGreetingCardChosenListener, since it is cast to
 * it and receives the chosen card's id.
 */
package com.dormezo.birthdays.ui.fragments.greetingcards;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dormezo.birthdays.config.BirthdaysConfigManager;
import com.dormezo.birthdays.controllers.GreetingCardsController;
import com.dormezo.birthdays.general.enums.GreetingCardCategory;
import com.dormezo.birthdays.infrastructure.ui.BaseFragment;
import com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist.CircleListView;
import com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist.CircularViewModifier;
import com.dormezo.birthdays.objects.GreetingCardCategoryObject;
import com.dormezo.birthdays.objects.GreetingCardObject;
import com.dormezo.birthdaysLib.R;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class GreetingCardChooserFragment extends BaseFragment {
    private ProgressBar mProgressBar;
    CategoriesHorizontalListAdapter mCategoriesAdapter;
    HListView mHorizontalListView;
    CircleListView mCircleListView;
    CardsCircularListAdapter mCardsCircularListAdapter;
    /**
     * The fetch now running; replaced on every category change and cancelled in onDestroy.
     */
    GreetingCardFetchTask mGreetingCardFetchTask;

    /**
     * Used to delay showing the circle list after a fetch completes.
     */
    final private Handler mHandler= new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCardsCircularListAdapter = new CardsCircularListAdapter(getActivity(), new ArrayList<GreetingCardObject>());
        // Throws ClassCastException if the activity does not implement
        // IOnGreetingCardChosenListener.
        mCardsCircularListAdapter.setOnGreetingCardChosenListener((IOnGreetingCardChosenListener) getActivity());

        // Relies on mCircleListView having been found in onCreateView, which runs before
        // onActivityCreated.
        mCircleListView.setAdapter(mCardsCircularListAdapter);
        mCircleListView.setSimpleScrollListener(new CircleListView.SimpleScrollListener() {
            // Owned by the listener, so the hidden state of the category bar carries across scroll
            // events.
            final ViewHider mViewHider= new ViewHider();
            private final int SHOW_VIEW_AFTER = 200;
            final Handler mHandler= new Handler();
            // Shows the category bar only once scrolling has stopped; while the list still scrolls
            // it reposts itself every 200 ms.
            final Runnable mShowRunnable= new Runnable() {
                @Override
                public void run() {
                    // Drops any other queued show so only one is pending at a time.
                    mHandler.removeCallbacksAndMessages(null);

                    if (!mCircleListView.isScrolling()) {
                        mViewHider.showView(((View) mHorizontalListView.getParent()));
                    } else {
                        mHandler.postDelayed(mShowRunnable, SHOW_VIEW_AFTER);
                    }
                }
            };

            @Override
            public void onScrollStateChanged(boolean scrolling) {
                // Scrolling hides the bar's parent at once; stopping schedules a show 200 ms later
                // after removing earlier ones, so stop, start, stop in quick succession yields a
                // single show.
                if (scrolling) {
                    mViewHider.hideView(((View) mHorizontalListView.getParent()));
                } else {
                    mHandler.removeCallbacksAndMessages(null);

                    mHandler.postDelayed(mShowRunnable, SHOW_VIEW_AFTER);
                }
            }
        });

        mGreetingCardFetchTask= new GreetingCardFetchTask(getController(GreetingCardsController.class), GreetingCardCategory.BIRTHDAY);
        mGreetingCardFetchTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is stored right after the dialog is shown, so later resumes skip the tutorial
        // whether or not it was read.
        if (!BirthdaysConfigManager.INSTANCE.isGreetingsCardsTutorialShownBefore()) {
            TutorialDialogFragment tutorialDialogFragment = new TutorialDialogFragment();
            tutorialDialogFragment.setLayoutResource(R.layout.birthdays_fragment_greeting_card_chooser_tutorial);
            tutorialDialogFragment.show(getActivity().getSupportFragmentManager(), "tutorial");

            BirthdaysConfigManager.INSTANCE.setIsGreetingsCardsTutorialShownBefore(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.birthdays_fragment_greeting_card_chooser, container, false);
        mHorizontalListView = (HListView) rootView.findViewById(R.id.horizontalListView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.cardsFragmentProgressBar);

        mCircleListView = (CircleListView) rootView.findViewById(R.id.circle_list);
        mCircleListView.setViewModifier(new CircularViewModifier());

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prepareCategoriesHorizontalListView();
    }

    /**
     * Fixed list of eight categories, each with its label string, category value and button
     * drawable, in display order.
     */
    private void prepareCategoriesHorizontalListView() {
        List<GreetingCardCategoryObject> greetingCardCategoryObjects= new ArrayList<GreetingCardCategoryObject>();
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__congratulations_category, GreetingCardCategory.CONGRATULATIONS, R.drawable.down_bar_greetings_button));
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__holiday_category, GreetingCardCategory.HOLIDAY, R.drawable.down_bar_holiday_button));
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__birthday_category, GreetingCardCategory.BIRTHDAY, R.drawable.down_bar_birthday_button));
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__valentiens_category, GreetingCardCategory.VALENTINES, R.drawable.down_bar_love_button));
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__vacation_category, GreetingCardCategory.VACATION, R.drawable.down_bar_vacation_button));
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__birth_category, GreetingCardCategory.BITRH, R.drawable.down_bar_baby_button));
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__mother_day_category, GreetingCardCategory.MOTHERS_DAY, R.drawable.down_bar_mom_button));
        greetingCardCategoryObjects.add(new GreetingCardCategoryObject(R.string.fragment_greeting_card_chooser__get_well_category, GreetingCardCategory.GET_WELL, R.drawable.down_bar_get_well_button));

        mCategoriesAdapter= new CategoriesHorizontalListAdapter(getActivity(), greetingCardCategoryObjects);
        mHorizontalListView.setAdapter(mCategoriesAdapter);

        mHorizontalListView.setOnItemClickListener(new AdapterView.c() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The row id is taken as the category's int value and converted with
                // GreetingCardCategory.fromInt.
                GreetingCardCategory currentSelectedCategory = GreetingCardCategory.fromInt((int) id);

                // Tapping the already selected category does nothing, so no reload happens.
                if (mCategoriesAdapter.getCurrentSelectedCategory() != currentSelectedCategory) {
                    mCategoriesAdapter.setCurrentSelectedCategory(currentSelectedCategory);
                    mCategoriesAdapter.notifyDataSetChanged();

                    // The adapter's clear also cancels its pending preview loads.
                    mCardsCircularListAdapter.clear();

                    // Cancelling the old AsyncTask keeps its onPostExecute from running, so a
                    // slower earlier category cannot overwrite the new one's cards.
                    mGreetingCardFetchTask.cancel(true);
                    mGreetingCardFetchTask= new GreetingCardFetchTask(getController(GreetingCardsController.class), currentSelectedCategory);
                    mGreetingCardFetchTask.execute();
                }
            }
        });
    }

    public interface IOnGreetingCardChosenListener {
        void onGreetingCardChosen(long id);
    }

    @Override
    public void onDestroy() {
        // Null when onActivityCreated never ran.
        if (mGreetingCardFetchTask!= null) {
            mGreetingCardFetchTask.cancel(true);
        }

        super.onDestroy();
    }

    /**
     * One fetch per category selection; the UI steps run on the main thread around a background
     * call to the controller.
     */
    class GreetingCardFetchTask extends AsyncTask<Void, Void, ArrayList<GreetingCardObject>> {
        private final GreetingCardsController mGreetingCardsController;
        private final GreetingCardCategory mGreetingCardCategory;
        /**
         * Serves as both fade duration and the delay before the list is shown again.
         */
        private static final int FADIN_LIST_ON_REFRESH_DURATION = 500;

        protected GreetingCardFetchTask(final GreetingCardsController greetingCardsController, final GreetingCardCategory greetingCardCategory) {
            mGreetingCardsController = greetingCardsController;
            mGreetingCardCategory= greetingCardCategory;
        }

        @Override
        protected void onPreExecute() {
            animateProgressBarVisibility(true);
            super.onPreExecute();
        }

        /**
         * animates the progress bar visibility
         *
         * @param makeVisible - true to make progress bar visible, false otherwise
         */
        final void animateProgressBarVisibility(boolean makeVisible) {
            // Example: true fades from alpha 0 to 1, false from 1 to 0; the start alpha is set
            // directly so each call fades from a known value.
            float startAlpha = makeVisible ? 0f : 1f;
            float endAlpha = !makeVisible ? 0f : 1f;
            mProgressBar.setAlpha(startAlpha);

            mProgressBar.animate().alpha(endAlpha).setDuration(FADIN_LIST_ON_REFRESH_DURATION).start();
        }

        @Override
        protected ArrayList<GreetingCardObject> doInBackground(Void... params) {
            // Null stands for a failed fetch and is reported with an error dialog in
            // onPostExecute.
            return mGreetingCardsController.getGreetingCardsByCategory(mGreetingCardCategory);
        }

        @Override
        protected void onPostExecute(ArrayList<GreetingCardObject> result) {
            // Cleared here as well, since the first load starts without any prior clear.
            mCardsCircularListAdapter.clear();

            if (result != null) {
                // addAll fills the same list that getItem reads and notifies the list view.
                mCardsCircularListAdapter.addAll(result);
            } else {
                // show error
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.server_error_dialog_title);
                builder.setMessage(R.string.server_error_dialog_body);
                builder.setPositiveButton(R.string.dialog_option_ok, null);
                builder.show();
            }

            // Kept invisible while it is repositioned, so the jump is not seen.
            mCircleListView.setVisibility(View.INVISIBLE);
            // getCount is Integer.MAX_VALUE, so the middle is 1073741823, far from both ends; with
            // 5 cards that position shows index 1073741823 % 5 = 3, not the first card.
            mCircleListView.setSelection(mCardsCircularListAdapter.getCount() / 2);
            mCircleListView.smoothScrollToPosition(mCardsCircularListAdapter.getCount() / 2);

            // After 500 ms the list fades in over 500 ms while the progress bar fades out over the
            // same time.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCircleListView.setVisibility(View.VISIBLE);

                    mCircleListView.setAlpha(0f);
                    mCircleListView.animate().alpha(1f).setDuration(FADIN_LIST_ON_REFRESH_DURATION).start();

                    animateProgressBarVisibility(false);
                }
            }, FADIN_LIST_ON_REFRESH_DURATION);
        }
    }
}
