/*
 * Posts a message with a photo and a link to the signed-in user's wall. The steps run in order:
 * get an upload URL, upload the image file through VKWebService, then save the uploaded photo to
 * get its id. postMessageAndPhotoOnWall builds the attachment string from that id and the link and
 * sends the wall post. Each request waits for its response.
 */
package com.dormezo.sn_managers.vk.helpers;

import com.dormezo.sn_managers.vk.gson_models.VKGsonSingleIdModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonWallUploadServerModel;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetWallUploadServer;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestPostOnWall;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestSaveWallPhoto;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetWallUploadServer;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseSaveWallPhoto;
import com.dormezo.syncmeapp.App;
import com.dormezo.web_services.third_party.vk.VKWebService;
import com.dormezo.web_services.third_party.vk.response.DCPostToWallResponse;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;

import unnamed.Logger;
import unnamed.EntryPointAccess;
import unnamed.PrefsStore;

public class VKManagerWallPostHelper {
    private VKGsonWallUploadServerModel photosGetWallUploadServer() {
        VKRequestGetWallUploadServer getWallUploadServerRequest = new VKRequestGetWallUploadServer();
        VKResponseGetWallUploadServer wallUploadServerResponse =
                (VKResponseGetWallUploadServer) VKRequestManager.INSTANCE.executeAndWait(getWallUploadServerRequest);
        return wallUploadServerResponse.getData();
    }

    /**
     * The photo value is wrapped as a quoted, Java-escaped string before going into the request;
     * the result is the nested data of the save response.
     */
    private VKGsonSingleIdModel saveWallPhoto(String server, String photo, String hash, Long userId, Long groupId) throws IOException, JSONException {
        VKRequestSaveWallPhoto getWallUploadResponseRequest = new VKRequestSaveWallPhoto(server, stringify(photo), hash, userId);
        VKResponseSaveWallPhoto wallUploadResponse =
                (VKResponseSaveWallPhoto) VKRequestManager.INSTANCE.executeAndWait(getWallUploadResponseRequest);
        return wallUploadResponse.getData().getData();
    }

    /**
     * Escapes the value and wraps it in double quotes; for example a"b becomes "a\"b".
     */
    private String stringify(String photo) {
        return "\"" + StringEscapeUtils.escapeJava(photo) + "\"";
    }

    /**
     * Any failure in the three upload steps is logged and returned as null, which the caller
     * treats as a failed upload and then skips the post.
     */
    private VKGsonSingleIdModel uploadPhotoToServer(String aPicOnDisk, long userId) {
        try {
            String uploadUrl = photosGetWallUploadServer().getUploadUrl();
            File file = new File(aPicOnDisk);
            DCPostToWallResponse postToWallResponse =
                    EntryPointAccess.getEntryPoint(App.INSTANCE).getThirdPartyServicesFacade().getVKWebService().postToWall(uploadUrl, VKWebService.imagePart(file));
            String photoData = postToWallResponse.getPhoto();
            String server = postToWallResponse.getServer();
            String hash = postToWallResponse.getHash();
            return saveWallPhoto(server, photoData, hash, userId, null);
        } catch (Exception e) {
            Logger.logThrowable(e);
            return null;
        }

    }

    public void postMessageAndPhotoOnWall(String message, String imagePathOnDisk, String link) {
        long userId = PrefsStore.INSTANCE.getVkUserId();
        VKGsonSingleIdModel wallPhotoModel = uploadPhotoToServer(imagePathOnDisk, userId);

        if (wallPhotoModel == null) {
            Logger.logFormatted("Unable to Upload photo to VK user wall");
            return;
        }

        // Builds the attachment id as photo<userId>_<photoId>; for user 5 and photo 42 this gives
        // photo5_42, and the escaped link follows after a comma.
        String mediaId = "photo" + userId + "_" + wallPhotoModel.getId();
        String formattedLink = StringEscapeUtils.escapeJava(link);
        String attachments = mediaId + "," + formattedLink;
        VKRequestPostOnWall postOnWallRequest = new VKRequestPostOnWall(message, attachments);
        VKRequestManager.INSTANCE.executeAndWait(postOnWallRequest);

    }
}
