package com.dormezo.birthdays.objects;

import com.google.gson.annotations.SerializedName;

public class FacebookTagObject {
    @SerializedName("id")
    private String mId;
}
