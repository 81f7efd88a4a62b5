/*
 * Fills a MeCardBuilder from a map of social networks keyed by type, and builds a MeCardEntity.
 * create first sets single values, then multi values, then builds. Names come from every network
 * in a default priority order. Company, job title, photo and birthdate each come from the first
 * network in that field's priority order whose value is present and allowed to be saved on the
 * device. Phones, emails, websites and addresses are gathered from every network whose list's
 * first entry is allowed. Each value is tagged with its source number as a string. The user's own
 * stored number is added as a primary phone. The builder is shared state that every step writes
 * into.
 */
package com.dormezo.utils;

import androidx.annotation.NonNull;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.Address;
import com.dormezo.sync.sync_model.AddressSyncField;
import com.dormezo.sync.sync_model.BirthdateSyncField;
import com.dormezo.sync.sync_model.CompanySyncField;
import com.dormezo.sync.sync_model.Email;
import com.dormezo.sync.sync_model.EmailSyncField;
import com.dormezo.sync.sync_model.JobTitleSyncField;
import com.dormezo.sync.sync_model.Phone;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncField;
import com.dormezo.sync.sync_model.SyncFieldType;
import com.dormezo.sync.sync_model.Website;
import com.dormezo.sync.sync_model.WebsiteSyncField;
import com.dormezo.sync.sync_model.extractors.ISyncFieldExtractor;
import com.dormezo.ui.rows.MultiValueProperty;
import com.dormezo.utils.types.PhoneTypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtils;
import unnamed.Logger13;
import unnamed.MeCardBuilder;
import unnamed.PhotoNetworkPriorities;
import unnamed.PrefsStore;
import unnamed.TextUtils3;

public class MeCardCreator {

	@NonNull
	private final MeCardBuilder mBuilder;
	@NonNull
	private final Map<SocialNetworkType, SocialNetwork> mNetworks;

	public MeCardCreator(@NonNull Map<SocialNetworkType, SocialNetwork> networks, @NonNull MeCardBuilder builder) {
		mNetworks = networks;
		mBuilder = builder;
	}

	private void createAddresses() {
		Collection<SocialNetwork> networks = mNetworks.values();
		List<AddressSyncField> dAddresseses = new ArrayList<>();
		for (SocialNetwork socialNetwork : networks) {
			List<AddressSyncField> addresseses = socialNetwork.getAddresses();
			// Only the first entry's permission is checked, so a network's whole address list is
			// taken or skipped as one.
			if(CollectionUtils.isCollectionNullOrEmpty(addresseses) || !addresseses.get(0).isAllowedToBeSavedInDevice())
				continue;

			dAddresseses.addAll(addresseses);
		}

		for(AddressSyncField addressSyncField : dAddresseses) {
			Address addr = addressSyncField.address;
			// Entries without an address object are skipped; none of the later lines guard against
			// a null address.
			if(addr==null)
				continue;

			// The sync address is copied into the UI address type with state mapped to region,
			// marked not primary, and labelled with its type name.
			com.dormezo.ui.rows.Address a = new com.dormezo.ui.rows.Address();
			a.setCity(addr.city);
			a.setCountry(addr.country);
			a.setRegion(addr.state);
			a.setStreet(addr.street);
			MultiValueProperty<com.dormezo.ui.rows.Address> multiValueAddress
				= new MultiValueProperty<>(a,false,addr.getType().addressTypeName);
			mBuilder.addAddress(multiValueAddress,Integer.toString(addressSyncField.getDataSource().getSourceNum()));
		}
	}

	private void createEmails() {
		Collection<SocialNetwork> networks = mNetworks.values();
		List<EmailSyncField> emailsList = new ArrayList<>();
		for(SocialNetwork socialNetwork :networks ) {
			List<EmailSyncField> emails = socialNetwork.getEmails();
			if(CollectionUtils.isCollectionNullOrEmpty(emails) || !emails.get(0).isAllowedToBeSavedInDevice())
				continue;

			emailsList.addAll(emails);
		}

		for(EmailSyncField emailSyncField : emailsList) {
			Email e = emailSyncField.getEmail();
			MultiValueProperty<String> email = new MultiValueProperty<>(e.getAddress(),false,e.getType().emailTypeName);
			mBuilder.addEmail(email,Integer.toString(emailSyncField.getDataSource().getSourceNum()));
		}
	}

	private void createMultiValueProperties() {
		// Phones, emails, websites and addresses reach the builder in this order.
		createPhones();
		createEmails();
		createWebsites();
		createAddresses();
	}

	private void createPhones() {
		Collection<SocialNetwork> networks = mNetworks.values();
		List<PhoneSyncField> phoneSyncFields = new ArrayList<>();

		for (SocialNetwork socialNetwork : networks) {
			List<PhoneSyncField> phones = socialNetwork.getPhones();
			if(CollectionUtils.isCollectionNullOrEmpty(phones) || !phones.get(0).isAllowedToBeSavedInDevice())
				continue;

			phoneSyncFields.addAll(phones);
		}

		for(PhoneSyncField phoneSyncField : phoneSyncFields) {
			Phone tempPhone = phoneSyncField.getPhone();
			PhoneTypeUtils.PhoneType type = tempPhone.getType();
			MultiValueProperty<String> phone = new MultiValueProperty<>(tempPhone.getNumber(),false,type.phoneTypeName);

			mBuilder.addPhone(phone,Integer.toString(phoneSyncField.getDataSource().getSourceNum()));
		}

		PrefsStore prefsStore = PrefsStore.INSTANCE;
		// The check uses getPhoneNumber but the value added is getFullPhoneNumber, and the phone
		// is tagged with the MECARD type string instead of a source number.
		if(!TextUtils3.isNullOrEmptyLegacy(prefsStore.getPhoneNumber())){
			MultiValueProperty<String> userPhone = new MultiValueProperty<>();
			userPhone.setValue(prefsStore.getFullPhoneNumber());
			userPhone.setPrimary(true);
			userPhone.setType("main");
			mBuilder.addPhone(userPhone,SocialNetworkType.MECARD.getSocialNetworkTypeStr());
		}
	}

	private void createSingleValueProperties() {
		// Every network present in the priority list for a null field passes its names to the
		// builder in turn; which call's values are kept is up to MeCardBuilder.
		for (SocialNetworkType type : PhotoNetworkPriorities.getPriorities(null)) {
			SocialNetwork socialNetwork = mNetworks.get(type);
			if (socialNetwork != null) {
				mBuilder.setFirstName(socialNetwork.getFirstName(), socialNetwork.getType().getSocialNetworkTypeStr());
				mBuilder.setLastName(socialNetwork.getLastName(), socialNetwork.getType().getSocialNetworkTypeStr());
				mBuilder.setMiddleName(socialNetwork.getMiddleName(), socialNetwork.getType().getSocialNetworkTypeStr());
			}
		}

		ValueHolder<SyncField> company = getBestValue(SyncFieldType.COMPANY);
		if(company!=null)
			mBuilder.setCompany(((CompanySyncField) ValueHolder.getValue(company)).getCompany(),ValueHolder.getNetworkType(company).getSocialNetworkTypeStr() );

		ValueHolder<SyncField> jobTitle = getBestValue(SyncFieldType.JOB_TITLE);
		if(jobTitle!=null)
			mBuilder.setJobTitle(((JobTitleSyncField) ValueHolder.getValue(jobTitle)).getJobTitle(),ValueHolder.getNetworkType(jobTitle).getSocialNetworkTypeStr() );

		ValueHolder<SyncField> image = getBestValue(SyncFieldType.PHOTO);
		if(image!=null) {
			// The same photo URL is given both as the image URI and as the image id.
			mBuilder.setImageUri(((PhotoSyncField) ValueHolder.getValue(image)).getUrl(),ValueHolder.getNetworkType(image).getSocialNetworkTypeStr());
			mBuilder.setImageId(((PhotoSyncField) ValueHolder.getValue(image)).getUrl(),ValueHolder.getNetworkType(image).getSocialNetworkTypeStr());
		}
		ValueHolder<SyncField> birthdate = getBestValue(SyncFieldType.BIRTHDATE);
		if(birthdate!=null) {
			Date date = ((BirthdateSyncField) ValueHolder.getValue(birthdate)).getBirthdate();
			// A birthdate field with no date is skipped, so the builder's birthday is not set.
			if(date!=null)
				mBuilder.setBirthday(date,ValueHolder.getNetworkType(birthdate).getSocialNetworkTypeStr());
		}
	}

	private void createWebsites() {
		Collection<SocialNetwork> networks = mNetworks.values();
		List<WebsiteSyncField> websitesList = new ArrayList<>();

		for(SocialNetwork socialNetwork : networks) {
			List<WebsiteSyncField> websites = socialNetwork.getWebsites();
			if(CollectionUtils.isCollectionNullOrEmpty(websites) || !websites.get(0).isAllowedToBeSavedInDevice())
				continue;

			websitesList.addAll(websites);
		}
		for(WebsiteSyncField syncFields: websitesList){
			Website website = syncFields.getWebsite();
			MultiValueProperty<String> multiValueWebsite = new MultiValueProperty<>(website.getAddress(),false,website.getType().getTypeName());
			mBuilder.addWebsite(multiValueWebsite,Integer.toString(syncFields.getDataSource().getSourceNum()));
		}
	}


	private ValueHolder<SyncField> getBestValue(SyncFieldType fieldName) {
		try {
			// The priority list for this field decides which network's value wins when several
			// have one.
			SocialNetworkType[] networksPriorities = PhotoNetworkPriorities.getPriorities(fieldName);
			Class<?> syncHandlerClazz = fieldName.getSyncFieldHandlerClass();
			// The extractor class is created by reflection, so it needs an accessible no-argument
			// constructor; if it lacks one, the call throws and the method returns null.
			ISyncFieldExtractor syncFieldExtractor = (ISyncFieldExtractor) syncHandlerClazz.newInstance();
			for (SocialNetworkType typeToCheck : networksPriorities) {
				SocialNetwork socialNetwork = mNetworks.get(typeToCheck);

				if(socialNetwork!=null) {
					SyncField field = (SyncField) syncFieldExtractor.getValue(socialNetwork);
					if(field!=null) {
						// A value that is not allowed to be saved does not end the search; the
						// next network in priority order is tried.
						if(field.isAllowedToBeSavedInDevice())
							return new ValueHolder<>(field,typeToCheck);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a failed cast or instantiation, is logged, and the method falls
			// through to return null, the same as when no network has a value.
			Logger13.logThrowable(e);
		}
		return null;
	}

	@NonNull
	public MeCardEntity create() {
		// Single values are set before multi values, and build runs only after both have filled
		// the builder.
		createSingleValueProperties();
		createMultiValueProperties();
		return mBuilder.build();
	}

	/**
	 * Pairs a chosen field value with the network type it came from, so callers can tag the
	 * builder call with that network's type string.
	 */
	public static class ValueHolder<T>
	{
		@NonNull
		private final T value;
		@NonNull
		private final SocialNetworkType networkType;

		public ValueHolder(@NonNull T value, @NonNull SocialNetworkType socialNetworkType) {
			this.value = value;
			this.networkType = socialNetworkType;
		}

		public static SocialNetworkType getNetworkType(ValueHolder<?> ValueHolder) {
			return ValueHolder.networkType;
		}

		public static Object getValue(ValueHolder<?> ValueHolder) {
			return ValueHolder.value;
		}
	}
}
