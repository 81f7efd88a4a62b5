package com.dormezo.activities.birthday.social_photo_chooser;

/**
 * Implemented by the host of a PhotosFragment: given the URL of the photo the user tapped, in the
 * size the fragment was asked for.
 */
public interface PhotoUrlListener {
    void onPhotoUrlChosen(String photoUrl);
}
