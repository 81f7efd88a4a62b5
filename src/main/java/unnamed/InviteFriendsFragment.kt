/*
 * Shows a three-column grid of nine share targets for inviting friends; tapping an item records
 * analytics and calls the InviteFriendsUtils method for its index. After the first layout, and
 * whenever a scroll leaves the last item visible, the visible items wobble once. animateShare
 * posts the wobble runnable and a stop after 5000 ms, and the stop clears the handler before the
 * runnable's 7000 ms repeat. Every post goes through one main-thread handler, which onDestroyView
 * also clears. The description is built from HTML, with a tag handler that puts a dashed border
 * span around a fixed piece of text.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.NonNull
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentInviteFriendsBinding
import java.util.Objects
import org.xml.sax.XMLReader

/** The fragment's activity, or null once the fragment is detached. */
private val Fragment.activityOrNull: FragmentActivity?
    get() = activity

class InviteFriendsFragment : Fragment(R.layout.fragment_invite_friends) {

    private val viewBinding by fragmentViewBinding(FragmentInviteFriendsBinding::bind)

    /**
     * Every start, repeat and stop is posted here, so one removeCallbacksAndMessages call cancels
     * them all.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in initListContainer and read by the layout listener and by ItemAnimationRunnable,
     * so initListContainer must run first.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListContainer(view)
        view.findViewById<View>(R.id.invite_friends__action_bar__back_button).setOnClickListener { view1: View ->
            activityOrNull?.onBackPressedDispatcher?.onBackPressed()
        }
        val rightAction = view.findViewById<View>(R.id.action_bar__right_action)
        rightAction.visibility = View.INVISIBLE
        // The listener removes itself, so the first wobble starts once, after the first layout,
        // when view holders exist.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                animateShare(recyclerView)
            }
        })
        // No image getter is passed; the tag handler gets the fragment's text field and its
        // activity, which it uses to load the border drawable.
        viewBinding.description.text = HtmlCompat.fromHtml(
            resources.getString(R.string.invite_friends__description_html), HtmlCompat.FROM_HTML_MODE_LEGACY, null,
            DashedBorderTagHandler(text, activity)
        )
    }

    private fun initListContainer(rootView: View) {
        recyclerView = rootView.findViewById(R.id.invite_friends__list)
        // The list order fixes the index passed to the binding function, so reordering items needs
        // the same change in the when below.
        inviteFriendsAdapter = StableAdapter(ArrayList<FeaturedAppDto>().apply {
            add(FeaturedAppDto(R.drawable.invite_share, R.string.invite_friends__appName_share))
            add(FeaturedAppDto(R.drawable.invite_whatsapp, R.string.invite_friends__appName_whatsapp))
            add(FeaturedAppDto(R.drawable.invite_messenger, R.string.invite_friends__appName_messenger))
            add(FeaturedAppDto(R.drawable.invite_facebook, R.string.invite_friends__appName_facebook))
            add(FeaturedAppDto(R.drawable.invite_linkedin, R.string.invite_friends__appName_linkedin))
            add(FeaturedAppDto(R.drawable.invite_android, R.string.invite_friends__appName_android))
            add(FeaturedAppDto(R.drawable.invite_email, R.string.invite_friends__appName_email))
            add(FeaturedAppDto(R.drawable.invite_sms, R.string.invite_friends__appName_sms))
            add(FeaturedAppDto(R.drawable.invite_twitter, R.string.invite_friends__appName_twitter))
        }, InviteViewHolder::class.java, R.layout.invite_friends_item, BindingFunction { view: View, dto: FeaturedAppDto, i: Int ->
            val activity = activityOrNull
            // Taps on a detached fragment are ignored, and no analytics are sent.
            if (activity != null) {
                InviteFriendsAnalytics.trackEvent(AnalyticsEvent.invite_friends)
                InviteFriendsAnalytics.trackEventInviteFriendsSelectedFriend(i)
                when (i) {
                    0  -> InviteFriendsUtils.share(getActivity(), null, 0)
                    1  -> InviteFriendsUtils.shareOnWhatsapp(getActivity())
                    2  -> InviteFriendsUtils.shareOnMessenger(getActivity())
                    3  -> InviteFriendsUtils.shareOnFacebook(getActivity())
                    4  -> InviteFriendsUtils.shareOnLinkedin(getActivity())
                    5  -> InviteFriendsUtils.shareOnAndroid(getActivity())
                    6  -> InviteFriendsUtils.shareOnEmail(getActivity())
                    7  -> InviteFriendsUtils.shareOnSms(getActivity())
                    8  -> InviteFriendsUtils.shareOnTwitter(getActivity())
                    else -> {
                        // do nothing
                    }
                }
            }
        })
        recyclerView.adapter = inviteFriendsAdapter
        // Three spans per row; GridSpanSizeLookup gives each item 2 or 3 of them.
        val glm = GridLayoutManager(activityOrNull, 3)
        val ss = GridSpanSizeLookup()
        glm.spanSizeLookup = ss
        recyclerView.layoutManager = glm
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(@NonNull recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Returns quietly if the adapter or layout manager is null.
                val adapter = recyclerView.adapter as StableAdapter<FeaturedAppDto>? ?: return
                val layoutManager = recyclerView.layoutManager as GridLayoutManager? ?: return
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (lastVisibleItemPosition != -1) {
                    val totalItemCount = adapter.itemCount
                    // Example: with 9 items, last visible position 8 gives 9 == 9, so animateShare
                    // runs, and it runs again on every scroll event while the last item stays
                    // visible.
                    if (totalItemCount == lastVisibleItemPosition + 1) {
                        animateShare(recyclerView)
                    }
                }
            }
        })
    }

    private lateinit var inviteFriendsAdapter: StableAdapter<FeaturedAppDto>

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the handler so the runnable stops reposting itself and touching the list after
        // its view is gone.
        stopAnimation()
    }


    /* Animations */
    private fun animateShare(recyclerView: RecyclerView?) {
        startAnimation(recyclerView)
        // The stop at 5000 ms comes before the 7000 ms repeat, so each call wobbles once; the stop
        // clears every post, including those from earlier calls.
        handler.postDelayed({ stopAnimation() }, 5000)
    }

    /** Wobbles the visible items now, and again every 7000 ms until [stopAnimation]. */
    private fun startAnimation(recyclerView: RecyclerView?) {
        // Returns when the list is null or not laid out by a GridLayoutManager.
        val layoutManager = recyclerView?.layoutManager as? GridLayoutManager ?: return
        // One Animation instance is shared by all items in a pass.
        val animation = AnimationUtils.loadAnimation(recyclerView.context, R.anim.activity_invite_friends__wobble_item)
        handler.post(ItemAnimationRunnable(layoutManager, this, animation))
    }

    private fun stopAnimation() {
        handler.removeCallbacksAndMessages(null)
    }


    private class ItemAnimationRunnable internal constructor(private val layoutManager: GridLayoutManager,
                                                             private val inviteFriendsFragment: InviteFriendsFragment,
                                                             private val animation: Animation) : Runnable {
        override fun run() {
            // Only positions with a laid-out view holder are animated; null holders are skipped.
            for (i in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
                val viewHolder = inviteFriendsFragment.recyclerView.findViewHolderForLayoutPosition(i)
                if (viewHolder != null) {
                    val view = viewHolder.itemView
                    if (view != null) {
                        view.startAnimation(animation)
                    }
                }
            }
            // Reposts itself until stopAnimation clears the handler.
            inviteFriendsFragment.handler.postDelayed(this, 7000)
        }
    }

    private class InviteViewHolder internal constructor(rootView: View) : RecyclerView.ViewHolder(rootView)


    /**
     * With 3 spans, items 0 to 2 take 2 each, and since 2 + 2 exceeds 3, each sits on its own row;
     * items 3 and later take the full row.
     */
    private class GridSpanSizeLookup internal constructor() : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position <= 2) {
                2
            } else {
                3
            }
        }

    }

    /** Draws a dashed border around [text], which ends at the closing `bc` tag. */
    private class DashedBorderTagHandler internal constructor(private val text: String?,
                                                              private val activity: FragmentActivity?) : Html.TagHandler {
        /**
         * Offset in the output where text begins; it is found at the closing bc tag and used when
         * html closes.
         */
        private var start = 0

        override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
            if (tag == "bc") {
                if (!opening) {
                    // Assumes text is the last content before the closing bc; an output of length
                    // 40 with 10-character text gives start 30.
                    start = output.length - text!!.length
                }
            } else if (tag == "html" && !opening) {
                val dashedBorderShape = AppCompatResources.getDrawable(activity!!, R.drawable.dashed_border_shape)
                output.setSpan(DashedBorderSpan(Objects.requireNonNull<Drawable>(dashedBorderShape)), start, start + text!!.length, 0)
            }
        }
    }

    /**
     * Its length locates the bordered text, so it must match the text inside the bc tag of the
     * description resource.
     */
    private val text = "please try"
}
