/*
 * Shows progress while duplicate contacts are searched: a spinning view, two arrows that pulse
 * outward and back, and a bar whose value the host sets through updateProgress. Views are looked
 * up in onCreateView, so updateProgress works only while the view exists. Animations start in
 * onStart and are cancelled in onStop. Each arrow loops because its end action builds a new
 * animation on the same view and registers itself again as that animation's end action.
 */
package com.dormezo.activities.contacts_duplicates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dormezo.syncmeapp.R;

import unnamed.DimensionUtils2;
import unnamed.ThreadUtils;

public class DuplicatesFinderProgressFragment extends Fragment {

    public View spinningView;
    public ImageView rightArrowView;
    public ImageView leftArrowView;
    public ProgressBar statusProgressBar;

    /**
     * Static accessors the anonymous end-action runnables use to reach the arrow views each time
     * they loop.
     */
    public static ImageView getLeftArrowView(DuplicatesFinderProgressFragment fragment) {
        return fragment.leftArrowView;
    }

    public static ImageView getRightArrowView(DuplicatesFinderProgressFragment fragment) {
        return fragment.rightArrowView;
    }

    /**
     * The max is set first, so realProgress is measured against the new total; for example, 30
     * with a total of 120 fills a quarter of the bar. The bar's property animator is cancelled
     * first, so an earlier running animation cannot overwrite the value set here.
     */
    public void updateProgress(int realProgress, int totalProgress, boolean animate) {
        statusProgressBar.setMax(totalProgress);

        statusProgressBar.animate().cancel();

        if (animate) {
            ThreadUtils.animateProgress(statusProgressBar, realProgress);
        } else {
            statusProgressBar.setProgress(realProgress);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance and its fields survive configuration changes, while onCreateView
        // still rebuilds the views each time.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_duplicates_finder_progress, container, false);

        spinningView = v.findViewById(R.id.fragment_duplicates_finder_progress__spinningView);

        rightArrowView = v.findViewById(R.id.fragment_duplicates_finder_progress__rightArrowView);
        leftArrowView = v.findViewById(R.id.fragment_duplicates_finder_progress__leftArrowView);

        statusProgressBar = v.findViewById(R.id.fragment_duplicates_finder_progress__statusProgressBar);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        //start spinning view animation
        DimensionUtils2.createSpinner(spinningView, 1500L).run();

        //start arrows animation
        final ViewPropertyAnimator leftAnimator = leftArrowView.animate().alpha(0.5f).setStartDelay(500).setDuration(500).translationX(-50f);
        // toggled starts true and is flipped before use, so the first loop pass returns the arrow
        // to full opacity at x 0 and the next pass sends it back to half opacity at -50, each pass
        // taking 500 ms.
        leftAnimator.withEndAction(new Runnable() {
            public boolean toggled = true;

            @Override
            public void run() {
                toggled = !toggled;

                // animate() returns the same animator object for the view, so the 500 ms initial
                // delay would otherwise apply to every loop pass.
                leftAnimator.setStartDelay(0);

                final ViewPropertyAnimator animator = getLeftArrowView(DuplicatesFinderProgressFragment.this).animate()
                        .setDuration(500)
                        .alpha(toggled ? 0.5f : 1f)
                        .translationX(toggled ? -50f : 0);
                // Re-registering this runnable keeps the loop going until cancellation, because an
                // end action does not run when the animation is cancelled.
                animator.withEndAction(this);
                animator.start();
            }
        });
        leftAnimator.start();

        final ViewPropertyAnimator animator2 = rightArrowView.animate().alpha(0.5f).setStartDelay(500).setDuration(500).translationX(50f);
        // Mirror of the left arrow loop with positive offsets: out to 50 at half opacity, then
        // back to 0 at full opacity.
        animator2.withEndAction(new Runnable() {
            public boolean toggled = true;

            @Override
            public void run() {
                toggled = !toggled;

                animator2.setStartDelay(0);

                final ViewPropertyAnimator animator = getRightArrowView(DuplicatesFinderProgressFragment.this).animate()
                        .setDuration(500)
                        .alpha(toggled ? 0.5f : 1f)
                        .translationX(toggled ? 50 : 0);
                animator.withEndAction(this);
                animator.start();
            }
        });
        animator2.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here ends both arrow loops, since their end actions do not run on cancel;
        // onStart starts them afresh.
        spinningView.animate().cancel();
        rightArrowView.animate().cancel();
        leftArrowView.animate().cancel();
    }
}
