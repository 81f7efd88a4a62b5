/*
 * Keeps its own stack of the fragments shown in an activity, each flagged as dialog or not, and
 * mirrors pushes and pops as FragmentManager transactions on one container. Non-dialog fragments
 * replace the container content; dialog fragments are shown with show() and only recorded.
 * popFragment removes the top entry and restores the nearest non-dialog fragment below it, while
 * replaceAllFragmentsWithSpecifiedFragment clears the stack and the UI and then shows a single
 * fragment. Transactions use commitAllowingStateLoss, so they can run after state is saved, but
 * such changes may be lost on restore.
 */
package com.dormezo.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.util.Pair;

import java.util.Stack;

public class FragmentsCoordinator {

	Activity mActivity;

    // fragment, is it dialog fragment?
    private final Stack<Pair<Fragment, Boolean>> mFragments = new Stack<Pair<Fragment, Boolean>>();

    // id of container where the fragment will be replaced in UI
    private final int mFragmentsContainerId;

	public FragmentsCoordinator(Activity context, int fragmentsContainerId) {
		mActivity = context;
        this.mFragmentsContainerId = fragmentsContainerId;
	}

    private void showDialogFragment(DialogFragment fragment) {
        // The tag is the fragment's canonical class name, so two fragments of the same class share
        // a tag.
        fragment.show(this.mActivity.getFragmentManager(), fragment.getClass().getCanonicalName());
    }

    public void addFragmentOnTop(Fragment fragment) {
        addFragmentOnTop(fragment, false);
    }

    public void addFragmentOnTop(Fragment fragment, boolean isDialog) {
        if (fragment != null) {
            // check if to show as dialog
            if (!isDialog || !(fragment instanceof DialogFragment)) {
                this.mFragments.add(new Pair<Fragment, Boolean>(fragment, false));
                FragmentTransaction trans = mActivity.getFragmentManager().beginTransaction();
                // Replace swaps out the current container content, but the previous fragment stays
                // on the stack so popFragment can restore it.
                trans.replace(mFragmentsContainerId, fragment, fragment.getClass().getCanonicalName());
                trans.commitAllowingStateLoss();
            } else {
                showDialogFragment((DialogFragment) fragment);
                this.mFragments.add(new Pair<Fragment, Boolean>(fragment, true));
            }

        }
    }

    /**
     * Returns the popped fragment, or null when the stack is empty.
     */
    public Fragment popFragment() {
		Fragment result = null;
		if (!mFragments.isEmpty()) {
			Pair<Fragment, Boolean> pair = mFragments.pop();

            // For a dialog entry, nothing is done to the UI; the fragment is only returned.
            if (pair.second) {
                // dialog fragment, nothing to replace in the container
                result = pair.first;
            } else {

                Fragment removedFragment = pair.first;

                Pair<Fragment, Boolean> nextFragmentAndIsDialog = mFragments.isEmpty() ? null : mFragments.peek();
                // When the popped non-dialog fragment was the only entry, the method returns null
                // and commits no transaction, so that fragment stays in the container.
                if (nextFragmentAndIsDialog == null) {
                    return null;
                }
                Fragment nextFragment = null;
                // Scans from the top down and skips dialogs. Example: with stack A, B, D(dialog)
                // after popping C, D is skipped and B is restored.
                for (int i = mFragments.size() - 1; i >= 0 && nextFragment == null; i--) {
                    if (!mFragments.get(i).second) {
                        nextFragment = mFragments.get(i).first;
                    }
                }

                FragmentTransaction trans = mActivity.getFragmentManager().beginTransaction();
                trans.remove(removedFragment);
                // If only dialogs remain, the transaction just removes the popped fragment.
                if (nextFragment != null) {
                    trans.replace(mFragmentsContainerId, nextFragment, nextFragment.getClass().getCanonicalName());
                }
                trans.commitAllowingStateLoss();
                result = removedFragment;
            }
        }

        return result;
    }

    public void replaceAllFragmentsWithSpecifiedFragment(Fragment fragment) {
        replaceAllFragmentsWithSpecifiedFragment(fragment, false);
    }

    public void replaceAllFragmentsWithSpecifiedFragment(Fragment fragment, boolean isDialog) {
        FragmentTransaction trans = mActivity.getFragmentManager().beginTransaction();

        // Every entry, dialogs included, is removed within one transaction.
        while (!mFragments.isEmpty()) {
            Pair<Fragment, Boolean> pair = mFragments.pop();

            // remove fragment from UI
            trans.remove(pair.first);
        }

        if (!isDialog || !(fragment instanceof DialogFragment)) {

            // now, add the next fragment to display
            trans.replace(mFragmentsContainerId, fragment).commitAllowingStateLoss();
            // Pushed as a non-dialog entry, mirroring the condition in addFragmentOnTop.
            mFragments.add(new Pair<Fragment, Boolean>(fragment, false));
        } else {
            // commit the "remove" transaction
            trans.commitAllowingStateLoss();

            // show new dialog fragment, and push to fragments
            showDialogFragment((DialogFragment) fragment);
            mFragments.add(new Pair<Fragment, Boolean>(fragment, true));
        }

	}

    public Fragment getTopFragment() {
        // The top entry may be a dialog fragment.
        return (mFragments.isEmpty() ? null : mFragments.peek().first);
    }
}
