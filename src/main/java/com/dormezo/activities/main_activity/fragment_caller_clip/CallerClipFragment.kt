/*
 * Hosts the caller ID clips screen: a view pager with a "my clips" page and a "friends clips"
 * page, linked to a tab layout, under a collapsible app bar whose toolbar fades and whose tabs
 * change style as it scrolls. onCreateView builds the pager, reuses any inner fragments the child
 * fragment manager restored (matched by class), and tells the inner fragments which page is shown
 * after each switch. onResume shows the content only when contacts permission and the upload
 * consent flag are both present; otherwise it shows a permission page. When access is granted, a
 * page request that setPage could not apply earlier is applied. The drawer toggles added while
 * building the view are removed again in onDestroyView.
 */
package com.dormezo.activities.main_activity.fragment_caller_clip

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.annotation.UiThread
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.caller_id_clips_notification_permission.CallerIdClipsNotificationPermissionActivity
import com.dormezo.activities.custom_views.LockableViewPager
import com.dormezo.activities.main_activity.MainActivityFragment
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.syncmeapp.R
import unnamed.ActivityUtils
import unnamed.CollectionUtils2
import unnamed.ContactsPermissionRule
import unnamed.ContactsReader
import unnamed.Logger
import unnamed.PermissionManager
import unnamed.PrefsStore
import unnamed.switchDisplayedChildById
import com.dormezo.ui.AppBarLayoutEx
import com.dormezo.ui.DrawerLayoutView

class CallerClipFragment : MainActivityFragment(R.layout.fragment_main_activity_caller_clip) {

    companion object {
        /**
         * Request codes passed when launching the terms screen and the permission dialog for a
         * result.
         */
        private const val REQUEST_ACCEPT_TERMS_AND_PERMISSIONS: Int = 2
        private const val REQUEST_PERMISSIONS: Int = 1
        private val REQUIRED_PERMISSIONS = ContactsPermissionRule.requiredPermissions
        private val REQUIRE_SYSTEM_OVERLAY_PERMISSION = ContactsPermissionRule.isOverlayRequired
    }

    private lateinit var rootView: View
    lateinit var fab: FloatingActionButton
        private set

    private lateinit var mAppBarLayout: AppBarLayoutEx
    private lateinit var mTabLayout: TabLayout
    /**
     * Nullable so that setPage can tell whether the view has been built yet.
     */
    private var mViewPager: LockableViewPager? = null

    /**
     * Holds the screen last asked for by setPage. It is cleared once setPage can apply it, and it
     * is applied again after permissions are granted.
     */
    private var mSlidingMenuItemToGoTo: MainActivityScreen? = null
    private var mViewPagerAdapter: FragmentStatePagerAdapter? = null

    private var snackBar: Snackbar? = null
    /**
     * Float.MIN_VALUE acts as a marker meaning no offset has been handled yet. It is a tiny
     * positive value that a real progress (-offset / range) never equals, so the first offset
     * callback is never skipped as unchanged.
     */
    private var mPreviousScrollingOffsetProgress = Float.MIN_VALUE
    /**
     * True only when the app bar rests fully expanded or fully collapsed, and false while it is
     * partly scrolled.
     */
    var mAppBarIdle = true

    var mAppBarExpanded = true

    private val configsAppState = PrefsStore

    private var currentViewPagerFragment: CallerIdClipBaseInnerFragment? = null

    /**
     * Null until the app bar first reaches either end. The fragment instance is retained, so this
     * value outlives the view and lets initAppBarAndDrawer bring back the collapsed state.
     */
    private var mIsToolbarCollapsed: Boolean? = null

    /**
     * Toggles registered on the activity's drawer. They are kept so onDestroyView can unregister
     * them; without that, every new view would add one more listener.
     */
    private val drawerToggles = ArrayList<ActionBarDrawerToggle>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps these fields, mIsToolbarCollapsed among them, across activity
        // recreation, while the views are built again.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_main_activity_caller_clip, container, false)
        fab = rootView.findViewById(R.id.fab)
        mAppBarLayout = rootView.findViewById(R.id.app_bar)
        mTabLayout = rootView.findViewById(R.id.tabs)
        mViewPager = rootView.findViewById(R.id.viewPager)

        // Must run after mAppBarLayout and mTabLayout are assigned, because the offset listener
        // reads the tab layout's current colors and background when it is created.
        initAppBarAndDrawer(rootView)


        //setting up the viewpager
        run {
            val fragmentManager = childFragmentManager
            val existingFragmentsList = fragmentManager.fragments

            val pagerFragments = arrayOf<CallerIdClipBaseInnerFragment>(
                    CallerClipFragmentMyClipsFragment(),
                    CallerClipFragmentFriendsClipsFragment()
            )

            // reuse the inner fragments that were restored by the fragment manager, matched by class
            if (!CollectionUtils2.isEmpty(existingFragmentsList)) {
                // Maps each restored fragment's class to its instance. Without this reuse, the
                // pager would hold new instances beside the restored ones. If two fragments share
                // a class, the later one in the list wins.
                val fragmentsOfExpectedType = existingFragmentsList.map { it::class.java to it }.toMap(HashMap(existingFragmentsList.size))
                pagerFragments.forEachIndexed { index, expectedFragmentInstance ->
                    val fragmentInstance = fragmentsOfExpectedType[expectedFragmentInstance::class.java]
                    if (fragmentInstance != null) {
                        // The cast holds because the map key is the exact class of the expected
                        // fragment.
                        @Suppress("UNCHECKED_CAST") pagerFragments[index] = fragmentInstance as CallerIdClipBaseInnerFragment
                    }
                }
            }

            // getItem returns the fixed instances from pagerFragments instead of creating new
            // ones, so this adapter and setPage work on the same objects.
            mViewPagerAdapter = object : FragmentStatePagerAdapter(fragmentManager) {
                override fun getCount() = pagerFragments.size

                override fun getItem(position: Int) = pagerFragments[position]

                override fun getPageTitle(position: Int): CharSequence? {
                    val fragment = pagerFragments[position]
                    return fragment.getTitle(requireActivity())
                }
            }

            mViewPager!!.adapter = mViewPagerAdapter

            mViewPager!!.addOnPageChangeListener(object : TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
                // Starts at -1 so the first selection is always handled. Selecting the page that
                // is already current returns early.
                var previousPos = -1
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    if (previousPos == position) {
                        return
                    }

                    val fragmentSwitchedTo = mViewPagerAdapter!!.getItem(position) as CallerIdClipBaseInnerFragment
                    currentViewPagerFragment = fragmentSwitchedTo
                    // Every inner fragment is notified; the flag is true only for the page now
                    // shown, so the others learn they were hidden.
                    pagerFragments.forEach { fragment ->
                        val isInnerFragmentSwitchedTo = fragment === fragmentSwitchedTo
                        fragment.onSwitchedPage(isInnerFragmentSwitchedTo, this@CallerClipFragment)
                    }

                    previousPos = position
                }
            })
            // Builds the tabs from the adapter's page titles.
            mTabLayout.setupWithViewPager(mViewPager)
        }

        isCurrentFragment = false

        // ViewPager does not report its initial page through onPageSelected, so on a fresh
        // creation page 0 is notified by hand. After a restore this step is skipped.
        if (savedInstanceState == null) {
            currentViewPagerFragment = mViewPagerAdapter!!.getItem(0) as CallerIdClipBaseInnerFragment?
            currentViewPagerFragment!!.onSwitchedPage(true, this)
        }

        return rootView
    }

    @UiThread
    fun showSnackBarIfNeeded(numberOfClips: Int) {
        // For example, 3 clips without notification access shows the bar, while 0 clips, or access
        // granted, dismisses any bar that is showing.
        val showSnackBar = numberOfClips > 0 && !PermissionManager.isNotificationAccessGranted(requireActivity())
        if (!showSnackBar) {
            snackBar?.dismiss()
            snackBar = null
            return
        } else if (snackBar?.isShownOrQueued == true) {
            return
        }

        val viewPagerAndFabContainer = rootView.findViewById<CoordinatorLayout>(R.id.viewPagerAndFabContainer)
        if (showSnackBar) {
            // LENGTH_INDEFINITE keeps the bar until a later call dismisses it. Its action opens
            // the notification permission screen.
            snackBar = Snackbar.make(viewPagerAndFabContainer, R.string.fragment_caller_clip__no_notification_access_permission_message, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.fragment_caller_clip__no_notification_access_permission_action) {
                        startActivity(Intent(requireActivity(), CallerIdClipsNotificationPermissionActivity::class.java))
                    }.setActionTextColor(0xFFEDED00.toInt())

            snackBar?.view?.setBackgroundColor(0xFF06A7EB.toInt())
            snackBar?.show()
        }
    }

    override fun onBeforeSwitchingToFragment(fragmentSwitchedTo: MainActivityFragment) {
        super.onBeforeSwitchingToFragment(fragmentSwitchedTo)

        // The visible inner fragment is told only when the main activity moves to a different
        // fragment, not when it reselects this one.
        if (fragmentSwitchedTo != this) {
            currentViewPagerFragment?.onLeftCallerClipFragment()
        }
    }

    override fun setPage(slidingMenuItem: MainActivityScreen?) {
        // Stored before the readiness check, so a call made before the view and adapter exist is
        // kept and applied later by onGrantedAllNeededPermissions.
        mSlidingMenuItemToGoTo = slidingMenuItem

        if (!isAdded || mViewPager == null || mViewPagerAdapter == null)
            return

        // Cleared once the request can be applied, so it is applied only once.
        mSlidingMenuItemToGoTo = null

        fun getClipPageClassByMenuItem(menuItem: MainActivityScreen?) = when (menuItem){
            MainActivityScreen.CALLER_ID_CLIPS__FRIENDS_CLIPS -> CallerClipFragmentFriendsClipsFragment::class.java
            MainActivityScreen.CALLER_ID_CLIPS__MY_CLIPS -> CallerClipFragmentMyClipsFragment::class.java
            else -> null
        }

        // Screens other than the two clip screens leave the current page unchanged.
        val clipsInnerFragmentClass: Class<*> = getClipPageClassByMenuItem(slidingMenuItem) ?: return

        //search through the inner fragments and go to the correct instance of one
        val viewPagerFragmentsCount = mViewPagerAdapter!!.count
        for (i in 0 until viewPagerFragmentsCount) {
            // Compares exact classes; the first matching position becomes the current item.
            if (clipsInnerFragmentClass == mViewPagerAdapter!!.getItem(i).javaClass) {
                mViewPager!!.currentItem = i
                break
            }
        }
    }

    private fun onGrantedAllNeededPermissions() {
        // Switches the ViewAnimator from the permission page to the clips content.
        requireView().findViewById<ViewAnimator>(R.id.viewSwitcher).switchDisplayedChildById(R.id.fragment_main_activity_caller_clip__got_permissions)

        mSlidingMenuItemToGoTo?.let { setPage(it) }
    }

    override fun onResume() {
        super.onResume()

        val activity = requireActivity()
        // Both the runtime contacts permission and the stored consent to upload contacts are
        // needed; if either is missing, the permission page is shown.
        if (!ContactsReader.hasContactsPermission(activity) || !configsAppState.isAllowedToUploadContacts) {
            Logger.logMessage("Not enough permissions granted for:${CallerClipFragment::class.java.simpleName}")
            requireView().findViewById<ViewAnimator>(R.id.viewSwitcher).switchDisplayedChildById(R.id.activity_main__inner_fragments__noPermissions)

            requireView().findViewById<ViewAnimator>(R.id.viewSwitcher).findViewById<Button>(R.id.permissionButton).setOnClickListener {
                if (configsAppState.isAllowedToUploadContacts) {
                    // If consent was already given, only the missing permissions are requested.
                    // When startIfNeededForResult returns false, the content is shown at once.
                    // Without consent, the terms screen is opened first.
                    if (PermissionDialogActivity.startIfNeededForResult(activity, this@CallerClipFragment, REQUEST_PERMISSIONS, REQUIRE_SYSTEM_OVERLAY_PERMISSION, REQUIRED_PERMISSIONS).not()) {
                        onGrantedAllNeededPermissions()
                    }
                } else {
                    startActivityForResult(Intent(requireActivity(), AcceptContactsUploadTermsActivity::class.java), REQUEST_ACCEPT_TERMS_AND_PERMISSIONS)
                }
            }
            // The permission page's image and text are set here for the contacts case.
            requireView().findViewById<ViewAnimator>(R.id.viewSwitcher).findViewById<AppCompatImageView>(R.id.permissionImageView).setImageResource(R.drawable.ic_contacts_image)
            requireView().findViewById<ViewAnimator>(R.id.viewSwitcher).findViewById<TextView>(R.id.permissionTextView).setText(R.string.no_permissions_description)
        } else {
            onGrantedAllNeededPermissions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity can already be gone at this point, so the lookup and each removal are
        // null-safe.
        val drawerLayoutView = activity?.findViewById<DrawerLayoutView>(R.id.activity_main__drawerLayout)
        drawerToggles.forEach { drawerLayoutView?.removeDrawerListener(it) }
        drawerToggles.clear()
    }

    private fun initAppBarAndDrawer(rootView: View) {
        mAppBarLayout.setEnableExpandAndCollapseByDraggingContent(false)
        val activity = requireActivity()

        val toolbar = rootView.findViewById<Toolbar>(R.id.fragment_main_activity_caller_clip__toolbar)

        //collapses the top bar (convert toolbar and tabs to a simple tab bar)
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Captured when the listener is created, while the bar shows its expanded style, so
            // that style can be restored after a collapse.
            private val originalTabTextColors = mTabLayout.tabTextColors
            private val originalTabLayoutBackground = mTabLayout.background
            private val collapsedTabLayoutBackground: Drawable = ColorDrawable(Color.WHITE)

            private val tabsContainer = mTabLayout.getChildAt(0) as ViewGroup
            // Filled on the first offset callback, once the tab views exist, and never refilled.
            private val originalTabBackgrounds = ArrayList<Drawable>()

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Offset callbacks can arrive after the fragment is detached or its activity is
                // finishing; such callbacks are ignored.
                if (!isAdded || ActivityUtils.isActivityUnusable(requireActivity())) {
                    return
                }

                mAppBarExpanded = verticalOffset == 0
                val appBarTotalScrollRange = appBarLayout.totalScrollRange
                // With a scroll range of 200, an offset of -100 gives not idle and not expanded,
                // while an offset of -200 gives idle, because the bar is fully collapsed.
                mAppBarIdle = verticalOffset >= 0 || verticalOffset <= -appBarTotalScrollRange

                // Progress runs from 0 (expanded) to 1 (collapsed); a zero range yields 0 instead
                // of dividing by zero. For example, an offset of -50 in a range of 200 gives 0.25,
                // so the toolbar alpha becomes 0.75.
                val currentOffsetProgress = if (appBarTotalScrollRange == 0) 0f else (-verticalOffset).toFloat() / appBarTotalScrollRange
                if (mPreviousScrollingOffsetProgress == currentOffsetProgress) {
                    return
                }

                mPreviousScrollingOffsetProgress = currentOffsetProgress

                if (currentOffsetProgress == 0f) mIsToolbarCollapsed = false
                else if (currentOffsetProgress == 1f) mIsToolbarCollapsed = true

                toolbar.alpha = 1 - currentOffsetProgress
                val tabCount = tabsContainer.childCount
                if (originalTabBackgrounds.isEmpty()) {
                    for (i in 0 until tabCount) {
                        originalTabBackgrounds.add(tabsContainer.getChildAt(i).background)
                    }
                }

                // At full collapse the toolbar is hidden, and the tab layout and every tab get the
                // collapsed colors and backgrounds.
                if (currentOffsetProgress >= 1) {
                    toolbar.visibility = View.INVISIBLE

                    mTabLayout.setTabTextColors(0xFF636363.toInt(), Color.BLACK)
                    ViewCompat.setBackground(mTabLayout, collapsedTabLayoutBackground)

                    for (i in 0 until tabCount) {
                        ViewCompat.setBackground(tabsContainer.getChildAt(i), ResourcesCompat.getDrawable(resources, R.drawable.fragment_block__collapsed_tab_selector, null))
                    }
                } else if (toolbar.visibility == View.INVISIBLE) {
                    toolbar.visibility = View.VISIBLE

                    mTabLayout.setTabTextColors(originalTabTextColors)
                    ViewCompat.setBackground(mTabLayout, originalTabLayoutBackground)

                    for (i in 0 until tabCount) {
                        // Each tab gets back the background captured at the same index in
                        // originalTabBackgrounds.
                        ViewCompat.setBackground(tabsContainer.getChildAt(i), originalTabBackgrounds[i])
                    }
                }
            }
        })

        // After the view is rebuilt in a collapsed state, the bar is collapsed without animation.
        // The marker is reset so the next offset callback applies the collapsed styling in full.
        if (mIsToolbarCollapsed == true) {
            mPreviousScrollingOffsetProgress = Float.MIN_VALUE
            mAppBarLayout.setExpanded(false, false)
        }

        //setting up the drawer
        val drawerLayoutView = activity.findViewById<DrawerLayoutView>(R.id.activity_main__drawerLayout)
        drawerLayoutView.initialize()

        //setting up the drawer toggle
        for (toolbarOfFragment in arrayOf(toolbar)) {
            // Each toggle links the fragment's toolbar to the activity drawer and is recorded so
            // it can be removed later. syncState sets the toolbar icon to match whether the drawer
            // is open.
            val toggle = ActionBarDrawerToggle(activity, drawerLayoutView, toolbarOfFragment, R.string.open_drawer, R.string.close_drawer)
            drawerLayoutView.addDrawerListener(toggle)
            drawerToggles.add(toggle)
            toggle.syncState()
        }
    }
}
