/*
 * Converts Facebook graph and FQL results into the app's album and photo objects, and turns stored
 * birthdays into next event dates. Album conversion reads album rows from the first graph object
 * and cover photo rows from the second. It indexes the photos by ID and copies cover URLs onto
 * each album whose cover object ID matches one of them. The constants name JSON keys, and six of
 * them are read from album rows.
 */
package com.dormezo.birthdays.helpers.facebook;

import android.text.TextUtils;

import com.facebook.model.GraphObject;
import com.dormezo.birthdays.helpers.BirthdateHelper;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.objects.FacebookPhotoAlbumObject;
import com.dormezo.birthdays.objects.FacebookPhotoObject;
import unnamed.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookObjectsHelper {

	public static final String FACEBOOK_SRC_PROPERTY = "src";
	public static final String FACEBOOK_SRC_BIG_PROPERTY = "src_big";
	public static final String FACEBOOK_PHOTO_PROPERTY = "picture";
	public static final String FACEBOOK_TAG_PROPERTY = "caption_tags";
	public static final String FACEBOOK_NAME_PROPERTY = "name";
	public static final String FACEBOOK_ALBUM_ID_PROPERTY = "aid";
	public static final String FACEBOOK_COVER_OBJECT_ID_PROPERTY = "cover_object_id";
	public static final String FACEBOOK_OBJECT_ID_PROPERTY = "object_id";
	public static final String FACEBOOK_DESCRIPTION_PROPERTY = "description";
	public static final String FACEBOOK_PHOTO_COUNT_PROPERTY = "photo_count";
	public static final String FACEBOOK_CAPTION_PROPERTY = "caption";
	public static final String FACEBOOK_URL_PROPERTY = "url";
	public static final String FACEBOOK_DATA_PROPERTY = "data";

	public static Collection<Date> generateFriendsBirthdates(Collection<BirthdayObject> myBirthdays) {
		Collection<Date> birthdayEvents = new ArrayList<Date>();

		// Created once and passed for every entry, so all calls see the same instant.
		Date now = new Date();
		for (BirthdayObject b : myBirthdays) {
			Date birthdate = new Date(b.getBirthday());

			if (birthdate != null) {
				Date realEventDate = new Date();
				// A fresh Date for each entry is handed to BirthdateHelper, and that same object
				// is added to the result.
				BirthdateHelper.calculateNextBirthDate(realEventDate, birthdate, now);
				birthdayEvents.add(realEventDate);
			}
		}

		return birthdayEvents;
	}

	public static FacebookPhotoObject extractFacebookPhotoObjectFromGraphObject(GraphObject simplePhotoObject) {
		return new FacebookPhotoObject();
	}

	public static Collection<FacebookPhotoObject> extractFacebookPhotoObjectsFromGraphObject(GraphObject simplePhotoObject) {
		Collection<FacebookPhotoObject> photos = new ArrayList<FacebookPhotoObject>();

		// Adds one FacebookPhotoObject per row of fql_result_set. Any exception, including a
		// missing array, stops the loop and is logged, and the photos gathered so far are
		// returned.
		try {
			JSONObject innerJSONObject = simplePhotoObject.getInnerJSONObject();
			JSONArray resultsArray = innerJSONObject.getJSONArray("fql_result_set");
			for (int i = 0; i < resultsArray.length(); i++) {
				FacebookPhotoObject newPhoto = new FacebookPhotoObject();
				resultsArray.getJSONObject(i);
				photos.add(newPhoto);
			}
		} catch (Exception e) {
			Logger.e("Error parsing facebook photo details");
		}
		return photos;
	}

	/**
	 * Expects at least two graph objects: index 0 holds the album rows and index 1 the cover photo
	 * rows.
	 */
	public static Collection<FacebookPhotoAlbumObject> extractFacebookAlbumsFromGraphObject(List<GraphObject> albums) {
		JSONObject o = albums.get(0).getInnerJSONObject();
		if (o == null) {
			return null;
		}

		Collection<FacebookPhotoAlbumObject> convertedAlbums = new ArrayList<FacebookPhotoAlbumObject>();
		try {
			JSONArray resultsArray = o.getJSONArray("fql_result_set");
			if (resultsArray == null) {
				return null;
			}

			for (int i = 0; i < resultsArray.length(); i++) {
				FacebookPhotoAlbumObject album = new FacebookPhotoAlbumObject();

				// Each row must have all six keys, because getString throws when one is missing.
				// That exception ends the loop but keeps the albums already added, and cover
				// matching still runs on them.
				o = resultsArray.getJSONObject(i);
				album.setAlbumID(o.getString(FACEBOOK_ALBUM_ID_PROPERTY));
				album.setObjectID(o.getString(FACEBOOK_OBJECT_ID_PROPERTY));
				album.setDescription(o.getString(FACEBOOK_DESCRIPTION_PROPERTY));
				album.setPhotoCount(o.getString(FACEBOOK_PHOTO_COUNT_PROPERTY));
				album.setCoverObjectID(o.getString(FACEBOOK_COVER_OBJECT_ID_PROPERTY));
				album.setName(o.getString(FACEBOOK_NAME_PROPERTY));
				convertedAlbums.add(album);
			}
		} catch (JSONException e) {
			Logger.e("Error parsing facebook album details");
		}

		Collection<FacebookPhotoObject> coverPhotos = FacebookObjectsHelper.extractFacebookPhotoObjectsFromGraphObject(albums.get(1));
		Map<String, FacebookPhotoObject> photoObjectsMap = new HashMap<String, FacebookPhotoObject>();
		for (FacebookPhotoObject p : coverPhotos) {
			// Photos that share an ID overwrite earlier ones, so the last one wins.
			photoObjectsMap.put(p.getID(), p);
		}
		attachAlbumsPhotoCover(convertedAlbums, photoObjectsMap);

		return convertedAlbums;
	}

	/**
	 * Albums with an empty cover ID or no matching photo are left unchanged.
	 */
	private static void attachAlbumsPhotoCover(Collection<FacebookPhotoAlbumObject> convertedAlbums, Map<String, FacebookPhotoObject> photoObjectsMap) {
		for (FacebookPhotoAlbumObject a : convertedAlbums) {
			String coverPhotoId = a.getCoverObjectID();
			if (!TextUtils.isEmpty(coverPhotoId)) {
				FacebookPhotoObject p = photoObjectsMap.get(coverPhotoId);
				if (p != null) {
					a.setSmallCoverPhotoUrl(p.getPhotoUrl());
					a.setBigCoverPhotoUrl(p.getBigPhotoUrl());
				}
			}
		}
	}
}
