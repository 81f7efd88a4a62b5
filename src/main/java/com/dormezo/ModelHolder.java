package com.dormezo;

import com.dormezo.call_clips.db.TLClipUploadParamsEntity;
import com.dormezo.call_clips.db.TLFriendClipEntity;
import com.dormezo.call_clips.db.TLMyClipEntity;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

/**
 * The requery entity model of the caller-ID clips database: the clip, friend clip and upload
 * parameters entities.
 */
public final class ModelHolder {
    public static final EntityModel ENTITY_MODEL = new EntityModelBuilder("default")
            .addType(TLMyClipEntity.$TYPE)
            .addType(TLFriendClipEntity.$TYPE)
            .addType(TLClipUploadParamsEntity.$TYPE)
            .build();

    private ModelHolder() {
    }
}
