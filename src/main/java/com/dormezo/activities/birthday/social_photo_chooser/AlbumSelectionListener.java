package com.dormezo.activities.birthday.social_photo_chooser;

import com.dormezo.sn_managers.fb.responses.custom.FBAlbumMetaData;

/**
 * Implemented by the host of an AlbumsFragment: told which album the user tapped.
 */
public interface AlbumSelectionListener {
    void openAlbum(FBAlbumMetaData album);
}
