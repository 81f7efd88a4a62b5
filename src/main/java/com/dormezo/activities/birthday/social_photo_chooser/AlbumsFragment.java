package com.dormezo.activities.birthday.social_photo_chooser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetAlbumsResponseModel;
import com.dormezo.sn_managers.fb.requests.custom.FBGetMyAlbumsRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBAlbumMetaData;
import com.dormezo.sn_managers.fb.responses.custom.FBGetMyAlbumsResponse;
import com.dormezo.syncmeapp.R;

import java.util.ArrayList;

import unnamed.BackgroundExecutors;
import unnamed.Logger;

/**
 * Lists the Facebook albums of the signed-in user; a tap hands the album to the host activity, an
 * {@link AlbumSelectionListener}.
 */
public class AlbumsFragment extends Fragment {

    public static final String TAG = AlbumsFragment.class.getName();

    private static final String STATE_ALBUMS = "STATE_ALBUMS";

    /**
     * null until loaded.
     */
    @Nullable
    private ArrayList<FBAlbumMetaData> albums;
    private boolean loading;
    @Nullable
    private ArrayAdapter<String> adapter;

    /**
     * Takes the state that onSaveInstanceState wrote; albums come back only from a configuration
     * change.
     */
    public void restoreState(@Nullable Bundle state) {
        if (StateHolder.isConfigChanging(state)) {
            albums = state.getParcelableArrayList(STATE_ALBUMS);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && albums == null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (albums != null && getActivity() instanceof AlbumSelectionListener) {
                ((AlbumSelectionListener) getActivity()).openAlbum(albums.get(position));
            }
        });
        if (albums != null) {
            showAlbums();
        } else {
            loadAlbums();
        }
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    private void loadAlbums() {
        if (loading) {
            return;
        }
        loading = true;
        BackgroundExecutors.executor.execute(() -> {
            ArrayList<FBAlbumMetaData> loaded = null;
            try {
                FBGetMyAlbumsResponse response = new FBGetMyAlbumsRequest().executeAndWait();
                FBGsonGetAlbumsResponseModel data = response.getData();
                if (response.getError() == null && data != null) {
                    loaded = data.getAlbums() == null ? new ArrayList<>() : data.getAlbums();
                }
            } catch (RuntimeException e) {
                // No Facebook session (the SDK not started or no access token): nothing to list.
                Logger.log(e);
            }
            final ArrayList<FBAlbumMetaData> result = loaded;
            final boolean failed = result == null;
            BackgroundExecutors.mainHandler.post(() -> {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                if (failed) {
                    Toast.makeText(requireContext(), R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show();
                    return;
                }
                albums = result;
                showAlbums();
            });
        });
    }

    private void showAlbums() {
        if (adapter == null || albums == null) {
            return;
        }
        adapter.clear();
        for (FBAlbumMetaData album : albums) {
            adapter.add(album.getName());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StateHolder.isConfigChanging(outState) && albums != null) {
            outState.putParcelableArrayList(STATE_ALBUMS, albums);
        }
    }
}
