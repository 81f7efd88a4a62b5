package com.dormezo.birthdays.objects;

import com.google.gson.annotations.SerializedName;

public class FacebookLikeObject {
    @SerializedName("id")
    private String mId;
}
