/*
 * Reply that matches phone numbers to social network profiles. data holds one UserBasicObject per
 * phone number, and each holds a list of NetworkBasicObject entries, one profile on one network
 * apiece. Short JSON keys are mapped to readable field names, and both types build debug text in
 * toString.
 */
package com.dormezo.web_services.smartcloud.sync.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.CollectionUtils;
import unnamed.SocialNetworkUtils;

public class DCGetNetworksByPhoneResponse extends BaseDCResponse {
  private static final long serialVersionUID = -7911513264551828584L;


  @SerializedName("data")
  public List<UserBasicObject> data;


  public static class UserBasicObject {

    @SerializedName("p")
    public String phoneNumber;

    @SerializedName("sns")
    public List<NetworkBasicObject> networkBasicObject;

    @Override
    @NotNull
    public String toString() {
      // The network list is rendered through CollectionUtils.toDebugString, so each entry uses the
      // NetworkBasicObject debug text below.
      return "UserBasicObject{" +
              "phoneNumber='" + phoneNumber + '\'' +
              ", networkBasicObject=" + CollectionUtils.toDebugString(networkBasicObject) +
              '}';
    }
  }

  public static class NetworkBasicObject {
    @SerializedName("type")
    public int type;
    @SerializedName("uid")
    public String userId;
    @SerializedName("first")
    public String firstName;
    @SerializedName("middle")
    public String middleName;
    @SerializedName("last")
    public String lastName;
    @SerializedName("pic_s")
    public String thumbnailUrl;
    @SerializedName("is_user")
    public boolean isUser;
    @SerializedName("username")
    public String userName;
    /**
     * Marked nullable, so callers must check the large picture URL before using it.
     */
    @SerializedName("pic_l")
    @Nullable
    public String bigPhotoUrl;
    @SerializedName("uid_version")
    public int socialNetworkAPILevel;
    @SerializedName("pointing_n")
    public int numberOfPointings;

    @Override
    @NotNull
    public String toString() {
      // The text leaves out the picture URLs, isUser, the API level and the pointing count, so it
      // shows only identity and names.
      return "NetworkBasicObject{" +
              "type=" + type + "(" + SocialNetworkUtils.getNetworkTypeFromNetworkTypeStr(Integer.toString(type)) + ")" +
              ", userId='" + userId + '\'' +
              ", firstName='" + firstName + '\'' +
              ", lastName='" + lastName + '\'' +
              ", middleName='" + middleName + '\'' +
              ", userName='" + userName + '\'' +
              '}';
    }
  }
}
