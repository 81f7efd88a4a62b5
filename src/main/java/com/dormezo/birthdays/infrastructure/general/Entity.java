/*
 * Base for rows that DBManager inserts through toContentValues.
 */
package com.dormezo.birthdays.infrastructure.general;

import android.content.ContentValues;

public abstract class Entity {

    public abstract ContentValues toContentValues();

}
