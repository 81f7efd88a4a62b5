package com.dormezo.activities.birthday.social_photo_chooser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetPhotoByIdResponseModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetPhotosByAlbumIdResponseModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserPhotosMetaDataModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserPhotosMetaDataWrapperModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonSimpleImageModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.requests.custom.FBGetPhotosByAlbumIdRequest;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetUserPhotosMetaData;
import com.dormezo.sn_managers.fb.responses.custom.FBGetPhotosByAlbumIdResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserPhotosMetaData;
import com.dormezo.syncmeapp.R;

import java.util.ArrayList;

import unnamed.BackgroundExecutors;
import unnamed.Logger;

/**
 * A grid of Facebook photos: those of one album when an album id is set, else the photos the user
 * is tagged in. A tap hands the URL of the photo's variant nearest the requested size (the smallest
 * one at least that large, else the largest) to the host activity, a {@link PhotoUrlListener}.
 */
public class PhotosFragment extends Fragment {

    public static final String TAG = PhotosFragment.class.getName();

    private static final int PHOTOS_LIMIT = 100;

    private static final String STATE_ALBUM_ID = "STATE_ALBUM_ID";
    private static final String STATE_PHOTO_SIZE = "STATE_PHOTO_SIZE";
    private static final String STATE_PHOTO_URLS = "STATE_PHOTO_URLS";

    @Nullable
    private String albumId;
    private int photoSize;
    /**
     * One URL per photo, null until loaded.
     */
    @Nullable
    private ArrayList<String> photoUrls;
    private boolean loading;
    @Nullable
    private BaseAdapter adapter;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPhotoSize(int photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * Takes the state that onSaveInstanceState wrote; the photos come back only from a
     * configuration change.
     */
    public void restoreState(@Nullable Bundle state) {
        if (state == null) {
            return;
        }
        albumId = state.getString(STATE_ALBUM_ID, albumId);
        photoSize = state.getInt(STATE_PHOTO_SIZE, photoSize);
        if (StateHolder.isConfigChanging(state)) {
            photoUrls = state.getStringArrayList(STATE_PHOTO_URLS);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && photoUrls == null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(GridView.AUTO_FIT);
        int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        gridView.setColumnWidth(cellSize);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photoUrls == null ? 0 : photoUrls.size();
            }

            @Override
            public String getItem(int position) {
                return photoUrls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Glide.with(imageView).load(getItem(position)).override(cellSize).into(imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (photoUrls != null && getActivity() instanceof PhotoUrlListener) {
                ((PhotoUrlListener) getActivity()).onPhotoUrlChosen(photoUrls.get(position));
            }
        });
        if (photoUrls == null) {
            loadPhotos();
        }
        return gridView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    private void loadPhotos() {
        if (loading) {
            return;
        }
        loading = true;
        final String album = albumId;
        final int size = photoSize;
        BackgroundExecutors.executor.execute(() -> {
            ArrayList<String> loaded = null;
            try {
                loaded = album != null ? loadAlbumPhotoUrls(album, size) : loadTaggedPhotoUrls(size);
            } catch (RuntimeException e) {
                // No Facebook session (the SDK not started or no access token): nothing to list.
                Logger.log(e);
            }
            final ArrayList<String> result = loaded;
            BackgroundExecutors.mainHandler.post(() -> {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                if (result == null) {
                    Toast.makeText(requireContext(), R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show();
                    return;
                }
                photoUrls = result;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });
        });
    }

    /**
     * @return null when the request failed
     */
    @Nullable
    private static ArrayList<String> loadAlbumPhotoUrls(String albumId, int size) {
        FBGetPhotosByAlbumIdResponse response = new FBGetPhotosByAlbumIdRequest(albumId, PHOTOS_LIMIT).executeAndWait();
        FBGsonGetPhotosByAlbumIdResponseModel data = response.getData();
        if (response.getError() != null || data == null) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        if (data.getPhotos() != null) {
            for (FBGsonGetPhotoByIdResponseModel photo : data.getPhotos()) {
                if (photo == null || photo.getImages() == null) {
                    continue;
                }
                String best = null;
                int bestSide = 0;
                for (FBGsonGetPhotoByIdResponseModel.Image image : photo.getImages()) {
                    int side = Math.max(image.getWidth(), image.getHeight());
                    if (image.getUrl() != null && isNearer(side, bestSide, best == null, size)) {
                        best = image.getUrl();
                        bestSide = side;
                    }
                }
                if (best != null) {
                    urls.add(best);
                }
            }
        }
        return urls;
    }

    /**
     * @return null when the request failed
     */
    @Nullable
    private static ArrayList<String> loadTaggedPhotoUrls(int size) {
        FBResponseGetUserPhotosMetaData response = new FBRequestGetUserPhotosMetaData(FBRequest.ME_UID, PHOTOS_LIMIT, 0,
                FBRequestGetUserPhotosMetaData.FBPhotoMetaDataType.TAGGED).executeAndWait();
        FBGsonGetUserPhotosMetaDataWrapperModel data = response.getData();
        if (response.getError() != null || data == null) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        if (data.getData() != null) {
            for (FBGsonGetUserPhotosMetaDataModel photo : data.getData()) {
                if (photo == null || photo.getImages() == null) {
                    continue;
                }
                String best = null;
                int bestSide = 0;
                for (FBGsonSimpleImageModel image : photo.getImages()) {
                    int width = image.getWidth() == null ? 0 : image.getWidth();
                    int height = image.getHeight() == null ? 0 : image.getHeight();
                    int side = Math.max(width, height);
                    if (image.getImageUrl() != null && isNearer(side, bestSide, best == null, size)) {
                        best = image.getImageUrl();
                        bestSide = side;
                    }
                }
                if (best != null) {
                    urls.add(best);
                }
            }
        }
        return urls;
    }

    /**
     * Whether a variant whose longer side is {@code side} suits {@code size} better than the one
     * kept so far: one at least as large as asked beats a smaller one, and among those the smaller
     * wins; among smaller ones the larger wins.
     */
    private static boolean isNearer(int side, int bestSide, boolean noBest, int size) {
        if (noBest) {
            return true;
        }
        boolean fits = side >= size;
        boolean bestFits = bestSide >= size;
        if (fits != bestFits) {
            return fits;
        }
        return fits ? side < bestSide : side > bestSide;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_ALBUM_ID, albumId);
        outState.putInt(STATE_PHOTO_SIZE, photoSize);
        if (StateHolder.isConfigChanging(outState) && photoUrls != null) {
            outState.putStringArrayList(STATE_PHOTO_URLS, photoUrls);
        }
    }
}
