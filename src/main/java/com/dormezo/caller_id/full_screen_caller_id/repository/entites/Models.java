/*
 * Builds the requery entity model named default from the metadata of three entity types, once at
 * class load, and exposes it as DEFAULT; the private constructor keeps the class static-only.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class Models {

    public static final EntityModel DEFAULT;

    static {
        EntityModelBuilder builder = new EntityModelBuilder("default");
        builder.addType(TLThemeResourceEntity.$TYPE);
        builder.addType(TLThemeEntity.$TYPE);
        builder.addType(TLPhoneToThemeEntity.$TYPE);
        DEFAULT = builder.build();
    }

    private Models() {
    }
}
