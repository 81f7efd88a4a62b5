/*
 * Extensions that attach a DialogFragment to the FragmentManager of an activity, of a parent
 * fragment's children, or one the caller supplies. The show helpers end in DialogFragment.show
 * with a null tag. Each add helper commits its own add transaction with commitAllowingStateLoss,
 * so it also works after state is saved, though the change can be lost. They always return true.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun DialogFragment.showInActivity(activity: FragmentActivity) {
    val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
    showInManager(fragmentManager)
}

fun DialogFragment.showInManager(fragmentManager: FragmentManager) {
    show(fragmentManager, null)
}

fun DialogFragment.addToChildFragmentManager(fragment: Fragment, tag: String? = null): Boolean {
    val fm = fragment.childFragmentManager
    fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
    return true
}

fun DialogFragment.addToActivity(activity: FragmentActivity, tag: String? = null): Boolean {
    val fm = activity.supportFragmentManager
    fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
    return true
}

fun DialogFragment.addToManager(fragmentManager: FragmentManager, tag: String? = null): Boolean {
    fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    return true
}
