/*
 * Gson response model that reads the "mecards" JSON array into a list of MeCardEntity, returned by
 * getMeCards.
 */
package com.dormezo.entities.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.entities.MeCardEntity;

import java.util.ArrayList;

public class FindMeCardByNetworkResponseEntity extends BasicResponseEntity<MeCardEntity>
{
    @SerializedName("mecards")
    private ArrayList<MeCardEntity> mMeCrads;

    /**
     * Returns null when the response JSON has no "mecards" field, because the field has no initial
     * value.
     */
    public ArrayList<MeCardEntity> getMeCards()
    {
        return mMeCrads;
    }
}
