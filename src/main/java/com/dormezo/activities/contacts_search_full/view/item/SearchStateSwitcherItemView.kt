/*
 * Shows one row for the current caller-id search state. It switches a ViewAnimator between a
 * searching row, a found row and a not-found row, and that not-found row is reused for empty or
 * invalid queries and for the search limit message. setState is the entry point: it hides the item
 * for null or hidden states, and otherwise clears the stored not-found click and calls one show
 * method. Clicks on the not-found row run the stored contact-details action and then the external
 * search listener. All three call buttons share one external callback.
 */
package com.dormezo.activities.contacts_search_full.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.activities.search.CallerIdSearcher.SearchResult
import com.dormezo.activities.search.SearchState
import com.dormezo.activities.search.shouldDisplayInFullSearch
import com.dormezo.activities.SinglePhotoViewerActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.EventToProvider
import unnamed.BadgeType
import unnamed.EntryPointAccess
import unnamed.ThemeUtils
import unnamed.findActivity
import unnamed.SearchStateSwitcherItemBinding
import com.dormezo.syncmecore.utils.getColorCompat
import unnamed.openFoundContact
import unnamed.setBadge
import unnamed.setOnClick
import unnamed.switchDisplayedView

class SearchStateSwitcherItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Looked up once at construction; showFoundState sends its analytics events here.
   */
  val analytics = EntryPointAccess.getApp(context).analytics()
  val binding = SearchStateSwitcherItemBinding.inflate(LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme_MainActivity)),this)

  /**
   * Set by setOnSearchClickedListener and kept across states.
   */
  private var onSearchClickListener: (() -> Unit)? = null
  /**
   * Holds the contact-details opener only while NotFoundAnywhere is shown; setState clears it for
   * every other displayed state.
   */
  private var pendingNotFoundClick: (() -> Unit)? = null

  /**
   * The stored contact-details action runs first, then the search listener; when both are set, one
   * click runs both.
   */
  private fun runClickActions() {
    pendingNotFoundClick?.invoke()

    onSearchClickListener?.invoke()
  }

  /**
   * The flags are exclusive, with fraud first, then spammer, then business. With isFraud false and
   * reportedAsSpam 3, isBigSpammer is true and isBusiness is false. With a null iceContact, all
   * three are false and the plain style applies.
   */
  private fun showFoundState(state: SearchState.FoundOnServer) {
    val animator: ViewAnimator = binding.animator
    val itemHolder = binding.foundOnServer
    animator.switchDisplayedView(itemHolder)

    val searchResult = state.searchResult
    val isFraud = searchResult.iceContact?.isFraud == true
    val isBigSpammer = !isFraud && (searchResult.iceContact?.isBigSpammer == true || searchResult.iceContact?.reportedAsSpam ?: 0 > 0)
    val isBusiness = !isFraud && !isBigSpammer && searchResult.iceContact?.isBusiness == true

    // The whole found row opens the found contact; this listener is set again on every call.
    itemHolder.setOnClick { itemHolder.context.openFoundContact(state) }

    //title
    itemHolder.titleTextView.text = searchResult.searchEntity?.name
    // applyResultStyle runs after this, so in the spammer case it replaces this number with the
    // reported-as-spam text.
    itemHolder.descTextView.text = state.query.formattedPhoneNumber

    applyResultStyle(isFraud, isBigSpammer, isBusiness, searchResult)
    // Tracked on each call, so every setState with a FoundOnServer state sends another event.
    analytics.track(EventToProvider.search_successful, mapOf("sub_screen_name" to "dormezo_search"))

    if (isFraud) {
      // number_type is "known" only when iceContact says it is a device contact; a null iceContact
      // counts as "unknown".
      analytics.track(EventToProvider.fraud_indicator_shown, mapOf("source" to "search",
                                                                   "number_type" to if (searchResult.iceContact?.isDeviceContact == true) "known" else "unknown"))
    }
  }

  /**
   * showNotFoundState stores the contact-details opener before refreshing listeners; setState does
   * not clear it for this state.
   */
  private fun showNotFoundState(state: SearchState.NotFoundAnywhere) {
    val animator = binding.animator
    animator.visibility = View.VISIBLE

    animator.switchDisplayedView(binding.notFoundAnywhere)
    applyTitleColor(state, binding.notFoundAnywhere.titleTextView)

    binding.notFoundAnywhere.titleTextView.text = state.query.formattedPhoneNumber
    pendingNotFoundClick = {
      ContactDetailsLauncher.startContactDetails(context, state.searchResult.iceContact,
                                                 state.searchResult.thumbnailContactImage, ContactDetailsAnalyzer::class.java)
    }
    refreshClickListeners()
  }

  /**
   * handleQuery leaves pendingNotFoundClick alone; setState has already cleared it before calling
   * here.
   */
  private fun handleQuery(state: SearchState.EmptyOrInvalidOrDelayedQuery) {
    Debug.Log.v("Search", "handleQuery: $state")
    val animator = binding.animator
    animator.switchDisplayedView(binding.notFoundAnywhere)

    // A null or empty query leaves the title empty. A query "abc" becomes search_on_dormezo filled
    // with "abc" and the app name.
    var titleText: String = state.query.originalQuery ?: ""
    Debug.Log.v("Search", "handleQuery: titleText : $titleText")
    if (titleText.isNotEmpty()) {
      titleText = context.getString(R.string.search_on_dormezo, titleText, context.getString(R.string.app_name))
    }
    applyTitleColor(state, binding.notFoundAnywhere.titleTextView)
    binding.notFoundAnywhere.titleTextView.text = titleText
  }

  /**
   * Only this method hides the not-found call button and disables that row; handleQuery and
   * showNotFoundState reuse the row without restoring either. setEnableCall and setEnableSearch
   * change them again.
   */
  private fun showTooManyAttemptsState(state: SearchState.SearchLimitReached) {
    val animator = binding.animator
    animator.visibility = View.VISIBLE

    animator.switchDisplayedView(binding.notFoundAnywhere)
    binding.notFoundAnywhere.titleTextView.setTextColor(context.getColorCompat(R.color.textColorSecondary))
    binding.notFoundAnywhere.titleTextView.text = context.getString(R.string.server_error_too_many_search_attempts_dialog_message)
    binding.notFoundAnywhere.callPersonButton.visibility = View.GONE
    binding.notFoundAnywhere.isEnabled = false
  }

  /**
   * Only the animator child, title colour and formatted number change here; the call button keeps
   * whatever setEnableCall last set.
   */
  private fun showSearchingState(state: SearchState.SearchingOnServer) {
    val animator = binding.animator
    animator.switchDisplayedView(binding.searchingOnServer)

    applyTitleColor(state, binding.searchingOnServer.titleTextView)
    binding.searchingOnServer.titleTextView.text = state.query.formattedPhoneNumber
  }

  /**
   * The row, its title and its photo all share one handler, which reads both stored actions at
   * click time and so sees their latest values.
   */
  private fun refreshClickListeners() {
    val click = { runClickActions() }
    binding.notFoundAnywhere.setOnClick { click() }
    binding.notFoundAnywhere.titleTextView.setOnClick { click() }
    binding.notFoundAnywhere.photoImageView.setOnClick { click() }
  }

  /**
   * Valid phone numbers get colorPrimary; anything else gets textColorSecondary.
   */
  private fun applyTitleColor(state: SearchState, textView: TextView) {
    textView.setTextColor(context.getColorCompat(when {
                                      state.query.isValidPhoneNumber -> R.color.colorPrimary
                                      else -> R.color.textColorSecondary
                                    }))
  }

  /**
   * Every branch sets both text colours and a badge, because the same row is restyled for each new
   * result.
   */
  private fun applyResultStyle(isFraud: Boolean, isBigSpammer: Boolean, isBusiness: Boolean, searchResult: SearchResult) {
    val itemHolder = binding.foundOnServer
    val circularContactView = itemHolder.circularContactView
    // A listener left from an earlier result is removed; only a plain result with a photo sets one.
    circularContactView.setOnClickListener(null)
    when {
      isFraud -> {
        val suspectedFraudColor = context.getColorCompat(R.color.suspectedFraudColor)
        itemHolder.titleTextView.setTextColor(suspectedFraudColor)
        itemHolder.descTextView.setTextColor(suspectedFraudColor)

        itemHolder.titleTextView.setBadge(BadgeType.Fraud)

        // Fraud and spammer both draw the shield icon with a stroke in their warning colour, and
        // neither uses the result's photo.
        circularContactView.setImageWithBackgroundAndStrokeDrawable(R.drawable.ic_shiled, 0, 0, suspectedFraudColor)
      }
      isBigSpammer -> {
        val spamColor = context.getColorCompat(R.color.spamColor)
        itemHolder.titleTextView.setTextColor(spamColor)
        itemHolder.descTextView.setTextColor(spamColor)
        itemHolder.titleTextView.setBadge(BadgeType.Spammer)

        circularContactView.setImageWithBackgroundAndStrokeDrawable(R.drawable.ic_shiled, 0, 0, spamColor)

        // iceContact is non-null here, because isBigSpammer can only be true after one of its
        // iceContact fields was read.
        itemHolder.descTextView.text = context.getString(R.string.com_dormezo_reported_as_spam, searchResult.iceContact!!.reportedAsSpam)
      }
      isBusiness -> {
        val businessColor = context.getColorCompat(R.color.businessBadgeColor)
        itemHolder.titleTextView.setTextColor(ThemeUtils.getColorFromAttribute(context, android.R.attr.textColorPrimary))
        itemHolder.descTextView.setTextColor(ThemeUtils.getColorFromAttribute(context, android.R.attr.textColorSecondary))

        itemHolder.titleTextView.setBadge(BadgeType.Business)

        // Image precedence is the in-memory thumbnail, then the thumbnail path loaded through
        // setGlideSource with the building drawable as fallback, then the static building
        // drawable.
        if (searchResult.thumbnailContactImage != null) {
          circularContactView.setImageBitmap(searchResult.thumbnailContactImage)
        } else if (searchResult.searchEntity?.thumbnailPath != null) {
          circularContactView.setGlideSource(searchResult.searchEntity?.thumbnailPath, AppCompatResources.getDrawable(context, R.drawable.ic_building), businessColor)
        } else {
          circularContactView.setImageWithBackgroundAndStrokeDrawable(R.drawable.ic_building, 0, 0, businessColor)
        }
      }
      else -> {
        itemHolder.titleTextView.setTextColor(ThemeUtils.getColorFromAttribute(context, android.R.attr.textColorSecondary))
        itemHolder.descTextView.setTextColor(ThemeUtils.getColorFromAttribute(context, android.R.attr.textColorPrimary))

        itemHolder.titleTextView.setBadge(BadgeType.Dormezo)

        // The viewer opens only when there is a photo to show.
        if (searchResult.thumbnailContactImage != null
            || searchResult.searchEntity?.photoPath != null) {

          circularContactView.setOnClick {
            // If the context has no activity, the click does nothing.
            context.findActivity()?.let {
              SinglePhotoViewerActivity.start(it, null, searchResult.searchEntity?.photoPath, searchResult.thumbnailContactImage, null)
            }
          }
        }

        // Same precedence as the business case, with user_profile in colorPrimary as the fallback
        // image.
        if (searchResult.thumbnailContactImage != null) {
          circularContactView.setImageBitmap(searchResult.thumbnailContactImage)
        } else if (searchResult.searchEntity?.thumbnailPath != null) {
          circularContactView.setGlideSource(searchResult.searchEntity?.thumbnailPath,
                                             AppCompatResources.getDrawable(context,
                                                                            R.drawable.user_profile),
                                             context.getColorCompat(R.color.colorPrimary))
        } else {
          circularContactView.setImageResource(R.drawable.user_profile, context.getColorCompat(R.color.colorPrimary))
        }
      }
    }
  }

  /**
   * The listener is stored and the not-found row's handlers are bound again.
   */
  fun setOnSearchClickedListener(onClick: () -> Unit) {
    onSearchClickListener = onClick

    refreshClickListeners()
  }

  /**
   * The same flag applies to the call buttons on all three rows, whichever one is displayed.
   */
  fun setEnableCall(enable: Boolean) {
    //call
    binding.notFoundAnywhere.callPersonButton.visibility = if (enable) View.VISIBLE else View.GONE
    binding.searchingOnServer.callPersonButton.visibility = if (enable) View.VISIBLE else View.GONE
    binding.foundOnServer.callPersonButton.visibility = if (enable) View.VISIBLE else View.GONE
  }

  /**
   * Only the not-found row and its photo are toggled; its title view keeps its own enabled state.
   */
  fun setEnableSearch(enable: Boolean) {
    //search
    binding.notFoundAnywhere.apply {
      photoImageView.isEnabled = enable
      isEnabled = enable
    }

  }

  /**
   * One callback is shared by all three call buttons, so the caller cannot tell which row was
   * clicked.
   */
  fun setOnCallClickedListener(onClick: () -> Unit) {
    binding.notFoundAnywhere.callPersonButton.setOnClick { onClick() }
    binding.searchingOnServer.callPersonButton.setOnClick { onClick() }
    binding.foundOnServer.callPersonButton.setOnClick { onClick() }
  }

  fun setState(state: SearchState?) {
    // Both the animator and its container are hidden, so the item takes no space.
    if (state == null || !state.shouldDisplayInFullSearch) {
      binding.animator.visibility = View.GONE
      binding.container.visibility = View.GONE
    } else {
      binding.animator.visibility = View.VISIBLE
      binding.container.visibility = View.VISIBLE

      Debug.Log.v("Search", "setState : $state")

      val isNotFoundAnywhere = state is SearchState.NotFoundAnywhere
      // Clearing here stops a previous not-found contact from opening after the state changes.
      if (!isNotFoundAnywhere) {
        pendingNotFoundClick = null

        refreshClickListeners()
      }

      when (state) {
        is SearchState.Initialized -> Unit
        is SearchState.Loading -> Unit
        is SearchState.NoInternetConnection -> Unit
        is SearchState.EmptyOrInvalidOrDelayedQuery -> handleQuery(state)
        is SearchState.SearchLimitReached -> showTooManyAttemptsState(state)
        is SearchState.SearchingOnServer -> showSearchingState(state)
        is SearchState.NotFoundAnywhere -> showNotFoundState(state)
        is SearchState.FoundOnServer -> showFoundState(state)
      }
    }
  }
}
