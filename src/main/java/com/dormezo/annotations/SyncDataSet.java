package com.dormezo.annotations;

import com.dormezo.sync.sync_model.SyncFieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that receives the data of a sync field.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SyncDataSet {
    /** The sync field whose data the method receives */
    SyncFieldType syncField();
}
