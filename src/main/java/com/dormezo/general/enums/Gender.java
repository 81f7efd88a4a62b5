/*
 * Maps a gender between its enum constant, a lowercase string and a number; the two lookups treat
 * unknown input differently.
 */
package com.dormezo.general.enums;

import unnamed.TextUtils3;

public enum Gender {
    UNDEFINED("undefined", 0),MALE("male", 1), FEMALE("female", 2);

    private final String mTypeStr;
    private final int mTypeNum;

    Gender(String typeStr, int typeNum) {
        this.mTypeStr = typeStr;
        this.mTypeNum = typeNum;
    }

    /**
     * Scans the three constants in order; an unknown number such as 5 returns null rather than
     * UNDEFINED.
     */
    public static Gender getTypeByNum(int typeNum){
        for (Gender networkType :values()) {
            if(typeNum == networkType.getTypeNum()){
                return networkType;
            }
        }

        return null;
    }
    /**
     * Input rejected by the TextUtils3 check, and text matching no constant under case-sensitive
     * equals such as "Male", both give UNDEFINED, so unlike getTypeByNum this never returns null.
     */
    public static Gender getTypeByStr(String typeStr){
        if(TextUtils3.isNullOrEmptyLegacy(typeStr)){
            return UNDEFINED;
        }

        for (Gender networkType : values()) {
            if(networkType.getTypeStr().equals(typeStr)){
                return networkType;
            }
        }
        return UNDEFINED;
    }

    public int getTypeNum() {
        return mTypeNum;
    }

    public String getTypeStr() {
        return mTypeStr;
    }

}
