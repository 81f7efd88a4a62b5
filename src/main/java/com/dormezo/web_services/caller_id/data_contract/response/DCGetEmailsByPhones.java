/*
 * Gson response model on top of BaseDCResponse that carries a flat emails list and a list of
 * phone-to-emails entries.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.ArrayList;

public class DCGetEmailsByPhones extends BaseDCResponse {
  private static final long serialVersionUID = 6195259061000941987L;
  @SuppressWarnings("unused")
  @SerializedName("emails")
  private ArrayList<String> mEmails;


  /**
   * One entry of the phones array: a phone and the emails linked to it.
   */
  public static class PhoneToEmail {
    @SerializedName("phone")
    @SuppressWarnings("unused")
    public String phone;
    @SerializedName("emails")
    @SuppressWarnings("unused")
    public ArrayList<String> emails;
  }

  @SuppressWarnings("unused")
  @SerializedName("phones")
  private ArrayList<PhoneToEmail> mPhoneToEmailList;

  /**
   * Returns the deserialized emails list itself; it is null when the response has no emails key.
   */
  public ArrayList<String> getAllowedMails() {
    return mEmails;
  }

  public ArrayList<PhoneToEmail> getPhoneToEmailList() {
    return mPhoneToEmailList;
  }
}
