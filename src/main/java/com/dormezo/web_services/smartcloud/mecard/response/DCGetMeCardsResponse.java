/*
 * Reply listing the user's cards as MeCardEntity objects read from the mecards key.
 */
package com.dormezo.web_services.smartcloud.mecard.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.entities.MeCardEntity;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.ArrayList;

public class DCGetMeCardsResponse extends BaseDCResponse {
    private static final long serialVersionUID = 3990949373848480924L;

    //region ====================================== Json Mapping ======================================
    @SerializedName("mecards")
    private final ArrayList<MeCardEntity> mMeCardsList = new ArrayList<>();
    //endregion

    //region ====================================== Getters And Setters ======================================
    public ArrayList<MeCardEntity> getMeCards() {
      // Returns the field itself, not a copy, so changes a caller makes to the list show up in
      // this response.
      return mMeCardsList;
    }
    //endregion
}
