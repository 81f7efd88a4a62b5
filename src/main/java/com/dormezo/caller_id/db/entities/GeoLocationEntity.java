/*
 * ORMLite row for the geo_location table that ties a phone number key to coordinates, country,
 * region and country code, and can be serialized as a whole object.
 */
package com.dormezo.caller_id.db.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Maps phone numbers to their geolocation.
 */
@DatabaseTable(tableName = "geo_location")
public class GeoLocationEntity implements Serializable {

    private static final long serialVersionUID = 4925602138357875353L;

    /**
     * Column names are public constants so that queries can use the same names as the annotations
     * below.
     */
    public static final String LATITUDE_COLUMN = "latitude";
    public static final String LONGITUDE_COLUMN = "longitude";
    public static final String COUNTRY_COLUMN = "country";
    public static final String REGION_COLUMN = "region";
    public static final String COUNTRY_CODE_COLUMN = "country_code";
    public static final String ID = "_id";

    /**
     * The phone number itself is the primary key, so each number has at most one row in this
     * table.
     */
    @DatabaseField(id = true, index = true, columnName = ID)
    public String phoneNumber;
    @DatabaseField(columnName = LATITUDE_COLUMN)
    public double latitude;
    @DatabaseField(columnName = LONGITUDE_COLUMN)
    public double longitude;
    @DatabaseField(columnName = COUNTRY_COLUMN)
    public String country;
    @DatabaseField(columnName = REGION_COLUMN)
    public String region;
    @DatabaseField(columnName = COUNTRY_CODE_COLUMN)
    public String countryCode;

}
