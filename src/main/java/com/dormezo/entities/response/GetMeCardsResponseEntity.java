/*
 * Gson response model that maps the "mecards" JSON array into the list returned as the base
 * class's data.
 */
package com.dormezo.entities.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.entities.MeCardEntity;

import java.util.ArrayList;

public class GetMeCardsResponseEntity extends BasicResponseEntity<ArrayList<MeCardEntity>>
{
    @SerializedName("mecards")
    private ArrayList<MeCardEntity> mMeCardsList = new ArrayList<>();

    @Override
    public ArrayList<MeCardEntity> getData()
    {
        return mMeCardsList;
    }
}
