/*
 * Specializes the post-sync screen for VK: it supplies the VK button, picture and network type,
 * and fetches its post info once. onBitmapShown does nothing here; posting happens in
 * startPostProcessing, which shows a toast and then runs VkPostTask with the given uri.
 */
package com.dormezo.activities.post_sync.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.general.sharing.SharePostInfo;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.sharing.ImageUploader;

public class PostSyncFragmentVK extends PostSyncFragmentBase {
    private SharePostInfo postInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View.OnClickListener getShareClickListener() {
        return new VkShareClickListener(this);
    }

    @Override
    protected SharePostInfo getPostInfo() {
        // Caches the first non-null result. If the holder returns null, it is asked again on each
        // call, and the base class makes that call from a background thread.
        return postInfo != null ? postInfo : (postInfo = dataHolder.getVkPostInfo());
    }

    @Override
    protected int getShareButtonTextRes() {
        return R.string.activity_post_sync__vk_share_button;
    }

    @Override
    protected int getShareButtonBackgroundRes() {
        return R.drawable.vk_button_selector;
    }

    @Override
    protected int getPictureRes() {
        return R.drawable.my_picture__vk_tablet720x1280;
    }

    @Override
    protected NetworkType getNetworkType() {
        return NetworkType.VK;
    }

    @Override
    protected void onBitmapShown() {

    }

    /**
     * Package-visible entry point; the toast appears immediately and the post itself runs in
     * VkPostTask.
     */
    void startPostProcessing(String uri) {
        Toast.makeText(getActivity(), R.string.activity_post_sync__post_processing_toast, Toast.LENGTH_SHORT).show();

        new VkPostTask(this, uri).execute();
    }

    protected ImageUploader uploader = new ImageUploader();

}
