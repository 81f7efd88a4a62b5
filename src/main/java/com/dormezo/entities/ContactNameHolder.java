package com.dormezo.entities;

import androidx.annotation.Nullable;

/**
 * A person's name split into its parts, as NamesHelper splits a full name. Every part may be null.
 */
public class ContactNameHolder {

    @Nullable
    public String firstName;

    @Nullable
    public String middleName;

    @Nullable
    public String lastName;

    @Nullable
    public String suffix;

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getMiddleName() {
        return middleName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }
}
