/*
 * Shows the user's own card: a header with a photo, the name and job line in the action bar, and
 * then the birthdate, phones, addresses, emails, websites and social networks. onResume rebinds
 * the repository's card when dataReady is set. Otherwise loadMeCard either hands an already-held
 * card straight to the load task's onPostExecute, or shows the progress view and runs the task on
 * a thread pool. bindMeCard fills the header and the groups and starts a photo task on the same
 * pool. Saving events and profile changes are listened for only between onStart and onStop, and
 * the options menu shows a spinning sync item while a save is in progress. The instance is
 * retained across activity recreation, and its root view is kept only through a weak reference.
 */
package com.dormezo.activities.main_activity.fragment_me_card;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityFragment;
import com.dormezo.activities.mecard_activity.MeCardActivityEvents;
import com.dormezo.caching.CachableDataContainer;
import com.dormezo.entities.MeCardEntity;
import com.dormezo.infrastracture.events.EventHandler;
import com.dormezo.modules.ProfileChangeNotifier;
import com.dormezo.mecard.ui.DefaultMeCardRowCreator;
import com.dormezo.mecard.ui.MeCardRowCreator;
import com.dormezo.mecard.ui.address.AddressViewGroup;
import com.dormezo.mecard.ui.email.EmailViewGroup;
import com.dormezo.mecard.ui.phone.PhoneViewGroup;
import com.dormezo.mecard.ui.website.WebsiteViewGroup;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.app.AppConfig;
import com.dormezo.tools.AppComponentsHelper;
import com.dormezo.tools.StringService;
import com.dormezo.tools.SystemUtil;
import com.dormezo.tools.ViewUtil;
import unnamed.AsyncTaskEx;
import com.dormezo.tools.concurrency.async_task_thread_pool.AsyncTaskThreadPool;
import com.dormezo.ui.Toolbar;
import com.dormezo.ui.ContactDetailsView;
import com.dormezo.ui.mecard.MeCardRepository;
import com.dormezo.utils.DateHelper;
import com.dormezo.utils.ImageAccessHelper;
import com.dormezo.utils.ThirdPartyIntentsUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

public class MeCardFragment extends MainActivityFragment implements ProfileChangeNotifier.MeCardChangeListener {
	/**
	 * One stateless row creator is shared by the phone, address, email and website groups and by
	 * the birthdate row.
	 */
	private static final MeCardRowCreator ROW_CREATOR = new DefaultMeCardRowCreator();
	AsyncTaskEx<Void,Void,MeCardEntity> loadTask;
	/**
	 * Runs both the card load task and the photo task, and onDestroy cancels everything still
	 * queued or running on it.
	 */
	private final AsyncTaskThreadPool taskThreadPool = new AsyncTaskThreadPool(1,2,10);
	private LayoutInflater layoutInflater;
	View actionItemView;
	/**
	 * Lets the retained fragment hand back the same inflated root on later onCreateView calls
	 * without keeping the root alive by itself; onDetach drops it.
	 */
	private WeakReference<View> cachedView = null;
	private View contentView;
	/**
	 * showCachedIfReady rebinds from the repository only while this is true; loadMeCard resets it
	 * before each new load.
	 */
	boolean dataReady = false;
	private View unavailableView;
	private View headerView;
	private View progressView;
	final MeCardRepository meCardStore = MeCardRepository.getInstance();
	MeCardEntity meCard;
	private ViewAnimator viewSwitcher;
	private ViewGroup birthdateContainer;
	private String actionBarTitle;
	@Override
	public String getActionBarTitle(Context context) {
		return actionBarTitle;
	}
	private String actionBarSubTitle;
	private ContactDetailsView headerHelper;
	int backgroundColor;
	private PhoneViewGroup phoneGroup;
	private AddressViewGroup addressGroup;
	private EmailViewGroup emailGroup;
	private WebsiteViewGroup websiteGroup;
	@Override
	public String getActionBarSubTitle(Context context) {
		return actionBarSubTitle;
	}
	ObjectAnimator rotationAnimator;

	final CachableDataContainer cacheManager = CachableDataContainer.getInstance();
	final ImageAccessHelper imageAccess = ImageAccessHelper.INSTANCE;
	ImageView contactImageView;
	private final EventHandler eventHandler = EventHandler.INSTANCE;
	private final EventHandler.IOnEventListener eventListener = new SavingEventListener(this);
	SocialNetworkViewGroup socialNetworkGroup;
	private final SocialNetworkViewGroup.OnNetworkActionListener socialNetworkListener = new SocialNetworkActionListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps meCard, loadTask, the listeners and the pool across
		// configuration changes, so onDetach must drop the activity-bound header and root view.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Used as the background behind the placeholder image while the contact photo loads.
		backgroundColor = getResources().getColor(R.color.no_info_no_contact_background);
		MainActivity activity = (MainActivity) getActivity();
		if(inflater!=null) {
			layoutInflater = inflater;
		} else {
			layoutInflater = LayoutInflater.from(activity);
		}
		
		Toolbar toolbar = activity.getToolbar();
		// Inflated once and then reused by every options-menu rebuild as the action view of the
		// sync item.
		if(actionItemView==null) {
			actionItemView = layoutInflater.inflate(R.layout.action_item_sync,toolbar,false);
		}
		View root = obtainView(container);
		progressView = root.findViewById(R.id.fragment_mecard__progressView);
		viewSwitcher = (ViewAnimator) root.findViewById(R.id.fragment_mecard__viewSwitcher);
		// headerHelper is null on first creation and again after onDetach. Only then is the header
		// rebuilt and are the view references looked up. Otherwise the cached root is reused and
		// the existing references still point into it.
		if(headerHelper==null) {
			headerHelper =
					new MeCardDetailsView(this,activity,toolbar,toolbar)
					.setHeaderLayout(R.layout.fragment_me_card__actionbar_header)
					.setContentLayout(R.layout.fragment_me_card_content);
			// setup must run before the header, content and main views are read from the helper.
			headerHelper.setup(root);
	
			headerView = headerHelper.getHeaderView();
			contactImageView = (ImageView) headerView.findViewById(R.id.fragment_me_card__actionbar_header__contactImageView);
			
			ViewUtil.setLoadingImageResourceAndBackgroundColor(contactImageView, R.drawable.no_info_no_contact, backgroundColor);
			
			View content = headerHelper.getContentView();
			unavailableView = root.findViewById(R.id.fragment_mecard__unavailableMecardView);
			birthdateContainer = (ViewGroup) content.findViewById(R.id.fragment_mecard__birthdateContainer);
			phoneGroup = (PhoneViewGroup) content.findViewById(R.id.fragment_mecard__phoneGroup);
			addressGroup = (AddressViewGroup) content.findViewById(R.id.fragment_mecard__addressGroup);
			emailGroup = (EmailViewGroup) content.findViewById(R.id.fragment_mecard__emailGroup);
			websiteGroup = (WebsiteViewGroup) content.findViewById(R.id.fragment_mecard__websiteGroup);
			contentView = headerHelper.getMainView();
			socialNetworkGroup = (SocialNetworkViewGroup) content.findViewById(R.id.fragment_mecard__socialNetworkViewGroup);
		}
		return root;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Only the three saving events are delivered to this fragment, and onStop unregisters the
		// listener, so no event arrives while the fragment is stopped.
		eventHandler.register(eventListener,
      MeCardActivityEvents.MeCardEvents.ME_CARD_SAVING_STARTED,
      MeCardActivityEvents.MeCardEvents.ME_CARD_SAVING_ENDED,
      MeCardActivityEvents.MeCardEvents.ME_CARD_SAVING_FAILED);
		ProfileChangeNotifier.getInstance().addListener(this);
		// Only the fragment currently shown attaches its header to the shared toolbar.
		if(this.isActiveFragment()) {
			headerHelper.attachToToolbar();
		}
	}
	/**
	 * Cancel just closes the dialog, while retry and edit are delegated to their listener objects,
	 * which receive this fragment.
	 */
	final void showSaveErrorDialog() {
		FragmentActivity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.fragment_me_card__error_saving_mecard_dialog__title);
		builder.setMessage(R.string.fragment_me_card__error_saving_mecard_dialog__desc);
		builder.setNeutralButton(R.string.dialog_option_cancel, null);
		builder.setPositiveButton(R.string.dialog_option_retry, new SaveErrorRetryListener(this,activity));
		builder.setNegativeButton(R.string.dialog_option_edit, new SaveErrorEditListener(this));
		builder.show();
	}
	@Override
	public void onStop() {
		super.onStop();
		eventHandler.unregister(eventListener);
		ProfileChangeNotifier.getInstance().removeListener(this);
		// Stops the sync spinner so it does not keep animating while the fragment is stopped.
		if(rotationAnimator!=null)
			rotationAnimator.cancel();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Passing true also covers tasks that are already running, not just the ones still queued.
		taskThreadPool.cancelAllTasks(true);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The header and its root belong to the old activity; rebuild them for the next one.
		headerHelper = null;
		cachedView = null;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Cleared so that getActionBarTitle and getActionBarSubTitle return null until bindMeCard
		// sets fresh values.
		actionBarTitle = null;
		actionBarSubTitle = null;
		
		if(this.isActiveFragment()) {
			ActionBar ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
			ab.setTitle((CharSequence)null);
			ab.setSubtitle((CharSequence)null);
		}
	}
	
	final void loadMeCard() {
		// A new load starts only when no task is held and the fragment is attached to an activity
		// that is neither finishing nor destroyed.
		if(loadTask==null && isAdded()&& !AppComponentsHelper.isActivityFinishingOrDestroyed(getActivity())) {
			actionBarTitle = null;
			actionBarSubTitle = null;
			
			if(this.isActiveFragment()) {
				ActionBar ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
				ab.setTitle((CharSequence)null);
				ab.setSubtitle((CharSequence)null);
			}
			
			dataReady = false;
			loadTask = new MeCardLoadTask(this);
			
			// If the repository already holds a card, the task's onPostExecute is called directly
			// on this thread and no background work runs. Otherwise the progress view is shown and
			// the task is queued on the pool.
			MeCardEntity meCard = meCardStore.getMeCard(false);
			if(meCard!=null) {
				loadTask.onPostExecute(meCard);
			} else {
				ViewUtil.setViewToSwitchTo(viewSwitcher, progressView);
				taskThreadPool.runAsyncTask(loadTask);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Rebinding cached data is tried first, and a load happens only when that fails.
		if(!showCachedIfReady())
		{
			loadMeCard();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with RESULT_OK are handled, and only those are passed to the superclass.
		// Request code 1 reloads the card, and codes 2 and 3 refresh the social network adapter.
		if(resultCode==Activity.RESULT_OK) {
			switch(requestCode) {
				case 1:
					loadMeCard();
					break;
				case 2:
					socialNetworkGroup.refreshAdapter();
					break;
				case 3:
					socialNetworkGroup.refreshAdapter();
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	String pendingRefreshKey;
	/**
	 * Returns true only when dataReady is set, the fragment is added and the repository holds a
	 * card. When the data is ready but there is no card, the unavailable view is shown and false
	 * is returned, so onResume goes on to call loadMeCard.
	 */
	final boolean showCachedIfReady() {
		if(dataReady && isAdded()) {
			meCard = meCardStore.getMeCard(false);
			if (meCard == null) {
				ViewUtil.setViewToSwitchTo(viewSwitcher, unavailableView);
			} else {
				ViewUtil.setViewToSwitchTo(viewSwitcher, contentView);
				
				// The save error dialog appears whenever no save is running and the last save
				// failed, so it is shown again on each successful rebind until a save succeeds.
				if (!meCardStore.isSaving() && !AppConfig.getInstance().wasLastMeCardSaveSuccessful()) {
					showSaveErrorDialog();
				}
				
				bindMeCard();
				
				return true;
			}
		}
		return false;
	}
	 /**
	  * meCard must already be set and the view references found in onCreateView, because every
	  * step below reads them.
	  */
	 protected void bindMeCard() {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();
        // Rebuilds the options menu so onCreateOptionsMenu sees the now non-null meCard and the
        // current saving state.
        activity.supportInvalidateOptionsMenu();


		actionBarTitle = meCard.getFullName();
		if(this.isActiveFragment())
			actionBar.setTitle(actionBarTitle);

		/**
		 * load the contact's photo
		 */
		loadPhoto(meCard);
		
		String jobTitle = meCard.getJobTitle();
		String company = meCard.getCompany();
		
		
		
		String actionBarSubTitle;
		// With both values present the formatted "job at company" string is used. Otherwise the
		// two are joined, and an empty result becomes null so that no subtitle is shown.
		if(!StringService.isEmpty(company)&&!StringService.isEmpty(jobTitle)) {
			actionBarSubTitle = getString(R.string.fragment_mecard__job_title_at_company, jobTitle, company);
		} else {
			actionBarSubTitle = StringService.join(null, new String[]{jobTitle,company});
		}
		actionBarSubTitle = StringService.isEmpty(actionBarSubTitle)?null:actionBarSubTitle;
		this.actionBarSubTitle = actionBarSubTitle;
		if(this.isActiveFragment())
			actionBar.setSubtitle(actionBarSubTitle);
		
		setupSocialNetworks();
		
		bindBirthdate(meCard);

		phoneGroup.setRowCreator(ROW_CREATOR);
		phoneGroup.setPhones(meCard.getPhones());
		// Each group is hidden when setting its data left it with no child rows.
		phoneGroup.setVisibility(phoneGroup.getChildCount()>0?View.VISIBLE:View.GONE);

		addressGroup.setRowCreator(ROW_CREATOR);
		addressGroup.setAddresses(meCard.getAddresses());
		addressGroup.setVisibility(addressGroup.getChildCount()>0?View.VISIBLE:View.GONE);

		emailGroup.setRowCreator(ROW_CREATOR);
		emailGroup.setEmails(meCard.getEmails());
		emailGroup.setVisibility(emailGroup.getChildCount()>0?View.VISIBLE:View.GONE);

		websiteGroup.setRowCreator(ROW_CREATOR);
		websiteGroup.setWebsites(meCard.getWebsites());
		websiteGroup.setVisibility(websiteGroup.getChildCount()>0?View.VISIBLE:View.GONE);
	}
	
	private void setupSocialNetworks() {
		// we calculate the best number of columns to show
		int BEST_NUM_COLUMNS = ViewUtil.getBestNumberOfColumns(getActivity(),R.dimen.fragment_me_card__network_photo_minimal_cell_size);
		// we adjust the view height according to the best number of column
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// For example, a 1080-pixel-wide screen with 4 columns gives 270-pixel cells. The group
		// then becomes 270 pixels plus the description height tall.
		final int cellWidth = screenWidth/BEST_NUM_COLUMNS;
		ViewGroup.LayoutParams layoutParams = socialNetworkGroup.getLayoutParams();
		layoutParams.height = (int) (cellWidth + getResources().getDimensionPixelSize(R.dimen.fragment_me_card__social_network_desc_height));
		socialNetworkGroup.setLayoutParams(layoutParams);
		this.socialNetworkGroup.configure(socialNetworkListener, cellWidth);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(this.isActiveFragment()) {
			super.onCreateOptionsMenu(menu, inflater);
			if(this.isAdded()) {
				if (meCard != null) {
					// Any earlier spinner is cancelled before the menu items are rebuilt, so at
					// most one rotation runs on the shared action view.
					if(rotationAnimator!=null)rotationAnimator.cancel();
					// While saving, the sync view is not clickable and turns one full circle every
					// 1000 ms without end. Otherwise it sits still next to an edit item, and
					// clicking it goes to an edit listener that receives that item.
					if (meCardStore.isSaving()) {
						actionItemView.setClickable(false);
						MenuItem tag = menu.add("").setActionView(actionItemView);
						rotationAnimator = ObjectAnimator.ofFloat(actionItemView, "rotation", 0,360).setDuration(1000);
						rotationAnimator.setInterpolator(new LinearInterpolator());
						rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
						rotationAnimator.start();
						MenuItemCompat.setShowAsAction(tag,MenuItem.SHOW_AS_ACTION_ALWAYS);
					} else {
						MenuItemCompat.setShowAsAction(menu.add("").setActionView(actionItemView),MenuItem.SHOW_AS_ACTION_ALWAYS);

						MenuItem item = menu.add(R.string.fragment_mecard__edit_profile);
						item.setIcon(R.drawable.ic_edit);
						item.setOnMenuItemClickListener(new MenuItemClickListener(this));
						MenuItemCompat.setShowAsAction(item,MenuItem.SHOW_AS_ACTION_ALWAYS);

						actionItemView.setClickable(true);
						actionItemView.setOnClickListener(new EditProfileClickListener(this, item));
					}
				}
			}
		}
	}
	private View obtainView(ViewGroup container) {
		// A view can have only one parent, so a reused root is detached from its old container
		// before being returned.
		View v = cachedView==null?null:cachedView.get();
		if( v != null) {
			ViewUtil.removeViewFromItsParent(v);
		} else {
			v = layoutInflater.inflate(R.layout.fragment_me_card,container,false);
			cachedView = new WeakReference<>(v);
		}
		return v;
	}
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void bindBirthdate(MeCardEntity meCard) {
		// Old rows are removed first so that rebinding does not duplicate the birthdate row.
		birthdateContainer.removeAllViews();
		Date birthdate = meCard.getBirthday();
		if(birthdate == null) {
			birthdateContainer.setVisibility(View.GONE);
		} else {
			Intent calendarIntent = ThirdPartyIntentsUtil.prepareIntentForCalendar(getActivity(), birthdate);
			// Without a calendar intent the birthdate row gets a null click listener.
			CalendarClickListener calendarClickListener = calendarIntent ==null?null:new CalendarClickListener(this, calendarIntent);

			birthdateContainer.setVisibility(View.VISIBLE);
			String dateStr = DateHelper.convertBirthdateToString(getActivity(), birthdate);
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			MeCardRowCreator.MeCardRow row = ROW_CREATOR.createRow(inflater, birthdateContainer, dateStr, null, R.drawable.ic_info_birthday, calendarClickListener);
			birthdateContainer.addView(row.getView());
		}
	}
	private AsyncTaskEx<Void, Void, Bitmap> photoTask;
	final void loadPhoto(MeCardEntity meCard) {
		String localPhotoFilePath = this.meCard.getLocalPhotoFilePath();
		String photoUri = meCard.getImageUri();
		// An empty image URI falls back to the image id.
		if(StringService.isEmpty(photoUri)) {
			photoUri = meCard.getImageId();
		}
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The full screen size is passed to the photo task as the target dimensions.
		int imageHeight = metrics.heightPixels;
		int imageWidth = metrics.widthPixels;
		
		// A previous photo task is cancelled before the new one is queued, so at most one photo
		// request is handled per bind.
		if(photoTask!=null) {
			photoTask.cancel(true);
		}
		
		int minimalContactPhotoSize = SystemUtil.getMaxContactPhotoSize(getActivity());
		// Clears any click handler left from the previous photo before the new task runs.
		contactImageView.setOnClickListener(null);
		photoTask = new PhotoLoadTask(this,localPhotoFilePath,imageWidth,imageHeight, photoUri, minimalContactPhotoSize);
		taskThreadPool.runAsyncTask(photoTask);
	}
	@Override
	public void onRefreshRequested() {
		// An external refresh reloads the card and clears any pending refresh key.
		loadMeCard();
		pendingRefreshKey = null;
	}

}
