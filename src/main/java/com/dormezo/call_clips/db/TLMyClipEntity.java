/*
 * Maps a clip record to a requery-managed database table and lets the same object travel between
 * Android components as a Parcelable. Each stored column has a static attribute whose Property and
 * PropertyState accessors read and write the matching private field directly. The $TYPE model
 * gathers those attributes with a factory for blank instances and a hook that hands requery each
 * instance's proxy. Public getters and setters never touch the fields themselves; they call the
 * per-instance EntityProxy, which uses the attributes and the $..._state fields to follow what has
 * been loaded or changed. Parceling reuses the same $TYPE through one EntityParceler.
 */
package com.dormezo.call_clips.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormezo.call_clips.db.converter.ClipFriendsConverter;

import io.requery.CascadeAction;
import io.requery.Persistable;
import io.requery.ReferentialAction;
import io.requery.android.EntityParceler;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.Cardinality;
import io.requery.meta.NumericAttributeDelegate;
import io.requery.meta.QueryExpression;
import io.requery.meta.StringAttributeDelegate;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.util.ArrayList;

/**
 * Represents table of TLMyClip class
 */
public class TLMyClipEntity implements Parcelable, TLMyClip, Persistable {
    /**
     * {@link #getVideoUploadParams} relationship foreign key column.
     */
    public static final QueryExpression<String> VIDEO_UPLOAD_PARAMS_ID = new AttributeBuilder<TLMyClipEntity, String>(
            "videoUploadParams", String.class)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(TLClipUploadParamsEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {
                // The referenced key is supplied through a Supplier, so
                // TLClipUploadParamsEntity.KEY is read only when the mapping asks for it. This
                // class's static initializer therefore does not have to read the other entity's
                // key while it is still setting up its own attributes.
                @Override
                public Attribute get() {
                    // Both upload-params foreign keys, video and photo, point at this same key
                    // attribute of the params entity.
                    return TLClipUploadParamsEntity.KEY;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .build();
    /**
     * {@link #getVideoUploadParams} one-to-one relationship.
     */
    public static final AttributeDelegate<TLMyClipEntity, TLClipUploadParams> VIDEO_UPLOAD_PARAMS = new AttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, TLClipUploadParams>("videoUploadParams", TLClipUploadParams.class)
            .setProperty(new Property<TLMyClipEntity, TLClipUploadParams>() {
                // Reads the raw field and bypasses the proxy. The proxy itself calls this accessor
                // when getVideoUploadParams asks it for the value, so going through the public
                // getter here would loop back into the proxy.
                @Override
                public TLClipUploadParams get(TLMyClipEntity instance) {
                    return instance.videoUploadParams;
                }

                // Only assigns the field. Change state for this attribute is kept apart in the
                // state accessor below, so this setter itself records nothing.
                @Override
                public void set(TLMyClipEntity instance, TLClipUploadParams value) {
                    instance.videoUploadParams = value;
                }
            })
            .setPropertyName("getVideoUploadParams")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                // $videoUploadParams_state is the proxy's record for this attribute, for example
                // whether it has been loaded or modified. Like any object field it is null until
                // the proxy first writes it.
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$videoUploadParams_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$videoUploadParams_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(TLClipUploadParamsEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {
                // This is the same deferred key lookup as in the column expression above. The
                // relation attribute and that raw String column describe one foreign key under the
                // same column name, "videoUploadParams", and the raw column lets queries compare
                // the stored key without loading the related entity.
                @Override
                public Attribute get() {
                    return TLClipUploadParamsEntity.KEY;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .setCardinality(Cardinality.ONE_TO_ONE)
            .build());
    /**
     * {@link #getPhotoUploadParams} relationship foreign key column.
     */
    public static final QueryExpression<String> PHOTO_UPLOAD_PARAMS_ID = new AttributeBuilder<TLMyClipEntity, String>(
            "photoUploadParams", String.class)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(TLClipUploadParamsEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {
                // The photo foreign key repeats the video one: nullable, cascading, and pointing
                // at the same params key. A clip can therefore reference up to two params rows,
                // one per column, and either may be absent.
                @Override
                public Attribute get() {
                    return TLClipUploadParamsEntity.KEY;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .build();
    /**
     * {@link #getPhotoUploadParams} one-to-one relationship.
     */
    public static final AttributeDelegate<TLMyClipEntity, TLClipUploadParams> PHOTO_UPLOAD_PARAMS = new AttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, TLClipUploadParams>("photoUploadParams", TLClipUploadParams.class)
            .setProperty(new Property<TLMyClipEntity, TLClipUploadParams>() {
                // Field access for the second one-to-one relation. It works like the video
                // relation but has its own field and its own state slot, so changes to one never
                // mark the other modified.
                @Override
                public TLClipUploadParams get(TLMyClipEntity instance) {
                    return instance.photoUploadParams;
                }

                @Override
                public void set(TLMyClipEntity instance, TLClipUploadParams value) {
                    instance.photoUploadParams = value;
                }
            })
            .setPropertyName("getPhotoUploadParams")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                // Each relation keeps a separate PropertyState, so the proxy can tell a loaded
                // photo relation apart from an unloaded video one on the same instance.
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$photoUploadParams_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$photoUploadParams_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(TLClipUploadParamsEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {
                // The delete and update actions set below make the database cascade changes to a
                // referenced params row back to this clip's row. The SAVE and DELETE cascade
                // actions make requery save or delete the params entity along with the clip.
                @Override
                public Attribute get() {
                    return TLClipUploadParamsEntity.KEY;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .setCardinality(Cardinality.ONE_TO_ONE)
            .build());
    /**
     * {@link #getServerId} property
     */
    public static final StringAttributeDelegate<TLMyClipEntity, String> SERVER_ID = new StringAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, String>("serverId", String.class)
            .setProperty(new Property<TLMyClipEntity, String>() {
                // serverId is nullable and indexed. A clip row can be stored without one, and
                // lookups by it go through the index.
                @Override
                public String get(TLMyClipEntity instance) {
                    return instance.serverId;
                }

                @Override
                public void set(TLMyClipEntity instance, String value) {
                    instance.serverId = value;
                }
            })
            .setPropertyName("getServerId")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                // Like every other attribute, serverId's state lives in its own field and is
                // reached only through this accessor pair.
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$serverId_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$serverId_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setIndexed(true)
            .setIndexNames("")
            .buildString());
    /**
     * {@link #getId} property
     */
    public static final NumericAttributeDelegate<TLMyClipEntity, Long> ID = new NumericAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, Long>("id", long.class)
            .setProperty(new LongProperty<TLMyClipEntity>() {
                // get boxes the primitive id and getLong returns it unboxed. Both read the same
                // field, so the boxed and primitive paths cannot disagree.
                @Override
                public Long get(TLMyClipEntity instance) {
                    return instance.id;
                }

                @Override
                public long getLong(TLMyClipEntity instance) {
                    return instance.id;
                }

                // Unboxes the Long argument, so passing null here throws a NullPointerException.
                // The column is declared non-null, which matches this.
                @Override
                public void set(TLMyClipEntity instance, Long value) {
                    instance.id = value;
                }

                // The primitive path, which avoids boxing when requery works with the key as a
                // long.
                @Override
                public void setLong(TLMyClipEntity instance, long value) {
                    instance.id = value;
                }
            })
            .setPropertyName("getId")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                // The attribute is declared key, generated and read-only below, so the database is
                // expected to assign the id when the row is inserted.
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$id_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$id_state = value;
                }
            })
            .setKey(true)
            .setGenerated(true)
            .setReadOnly(true)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .buildNumeric());
    /**
     * {@link #getFriends} property
     */
    public static final AttributeDelegate<TLMyClipEntity, ArrayList<String>> FRIENDS = new AttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, ArrayList<String>>("friends", (Class) ArrayList.class)
            .setProperty(new Property<TLMyClipEntity, ArrayList<String>>() {
                // friends is a plain ArrayList field. The raw (Class) cast on the builder above is
                // needed because Java has no class literal for ArrayList<String>.
                @Override
                public ArrayList<String> get(TLMyClipEntity instance) {
                    return instance.friends;
                }

                // Stores the reference it is given. Null is allowed because the column is
                // nullable.
                @Override
                public void set(TLMyClipEntity instance, ArrayList<String> value) {
                    instance.friends = value;
                }
            })
            .setPropertyName("getFriends")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                // The list reaches the database as whatever ClipFriendsConverter, set below, turns
                // it into, rather than as a mapped list type.
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$friends_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$friends_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setConverter(new ClipFriendsConverter())
            .build());
    /**
     * {@link #getCreatedTime} property
     */
    public static final NumericAttributeDelegate<TLMyClipEntity, Long> CREATED_TIME = new NumericAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, Long>("createdTime", long.class)
            .setProperty(new LongProperty<TLMyClipEntity>() {
                // createdTime is a primitive long and non-nullable, while updatedTime below is a
                // nullable Long. A row can leave updatedTime empty, but createdTime always holds a
                // number, 0 when never set.
                @Override
                public Long get(TLMyClipEntity instance) {
                    return instance.createdTime;
                }

                @Override
                public long getLong(TLMyClipEntity instance) {
                    return instance.createdTime;
                }

                // The unboxing rule for id holds here too: a null Long passed to this setter
                // throws.
                @Override
                public void set(TLMyClipEntity instance, Long value) {
                    instance.createdTime = value;
                }

                @Override
                public void setLong(TLMyClipEntity instance, long value) {
                    instance.createdTime = value;
                }
            })
            .setPropertyName("getCreatedTime")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$createdTime_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$createdTime_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .buildNumeric());
    /**
     * {@link #getUpdatedTime} property
     */
    public static final NumericAttributeDelegate<TLMyClipEntity, Long> UPDATED_TIME = new NumericAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, Long>("updatedTime", Long.class)
            .setProperty(new Property<TLMyClipEntity, Long>() {
                // updatedTime uses a plain Property rather than LongProperty because its field is
                // a boxed Long that may be null. A primitive getLong could not return null.
                @Override
                public Long get(TLMyClipEntity instance) {
                    return instance.updatedTime;
                }

                @Override
                public void set(TLMyClipEntity instance, Long value) {
                    instance.updatedTime = value;
                }
            })
            .setPropertyName("getUpdatedTime")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$updatedTime_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$updatedTime_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric());
    /**
     * {@link #getVideoUrl} property
     */
    public static final StringAttributeDelegate<TLMyClipEntity, String> VIDEO_URL = new StringAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, String>("videoUrl", String.class)
            .setProperty(new Property<TLMyClipEntity, String>() {
                // The URL and file-path strings all follow one pattern: nullable, not unique, read
                // and written straight from their fields.
                @Override
                public String get(TLMyClipEntity instance) {
                    return instance.videoUrl;
                }

                @Override
                public void set(TLMyClipEntity instance, String value) {
                    instance.videoUrl = value;
                }
            })
            .setPropertyName("getVideoUrl")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$videoUrl_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$videoUrl_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString());
    /**
     * {@link #getVideoFilePath} property
     */
    public static final StringAttributeDelegate<TLMyClipEntity, String> VIDEO_FILE_PATH = new StringAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, String>("videoFilePath", String.class)
            .setProperty(new Property<TLMyClipEntity, String>() {
                // videoFilePath and keyFrameFilePath are separate nullable columns next to
                // videoUrl and keyFrameUrl. Nothing in this class ties a path to its URL, so
                // either can be set without the other.
                @Override
                public String get(TLMyClipEntity instance) {
                    return instance.videoFilePath;
                }

                @Override
                public void set(TLMyClipEntity instance, String value) {
                    instance.videoFilePath = value;
                }
            })
            .setPropertyName("getVideoFilePath")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$videoFilePath_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$videoFilePath_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString());
    /**
     * {@link #getPostUrl} property
     */
    public static final StringAttributeDelegate<TLMyClipEntity, String> POST_URL = new StringAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, String>("postUrl", String.class)
            .setProperty(new Property<TLMyClipEntity, String>() {
                // postUrl follows the same nullable string mapping as the other URL columns.
                @Override
                public String get(TLMyClipEntity instance) {
                    return instance.postUrl;
                }

                @Override
                public void set(TLMyClipEntity instance, String value) {
                    instance.postUrl = value;
                }
            })
            .setPropertyName("getPostUrl")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$postUrl_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$postUrl_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString());
    /**
     * {@link #getKeyFrameUrl} property
     */
    public static final StringAttributeDelegate<TLMyClipEntity, String> KEY_FRAME_URL = new StringAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, String>("keyFrameUrl", String.class)
            .setProperty(new Property<TLMyClipEntity, String>() {
                @Override
                public String get(TLMyClipEntity instance) {
                    return instance.keyFrameUrl;
                }

                @Override
                public void set(TLMyClipEntity instance, String value) {
                    instance.keyFrameUrl = value;
                }
            })
            .setPropertyName("getKeyFrameUrl")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$keyFrameUrl_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$keyFrameUrl_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString());
    /**
     * {@link #getKeyFrameFilePath} property
     */
    public static final StringAttributeDelegate<TLMyClipEntity, String> KEY_FRAME_FILE_PATH = new StringAttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, String>("keyFrameFilePath", String.class)
            .setProperty(new Property<TLMyClipEntity, String>() {
                // keyFrameFilePath is read and written like videoFilePath, with its own state
                // slot.
                @Override
                public String get(TLMyClipEntity instance) {
                    return instance.keyFrameFilePath;
                }

                @Override
                public void set(TLMyClipEntity instance, String value) {
                    instance.keyFrameFilePath = value;
                }
            })
            .setPropertyName("getKeyFrameFilePath")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$keyFrameFilePath_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$keyFrameFilePath_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString());
    /**
     * {@link #isEveryone} property
     */
    public static final AttributeDelegate<TLMyClipEntity, Boolean> EVERYONE = new AttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, Boolean>("everyone", boolean.class)
            .setProperty(new BooleanProperty<TLMyClipEntity>() {
                // Boolean attributes pair a boxed get and set with primitive getBoolean and
                // setBoolean over the same field. The boxed set throws on null because the field
                // is primitive, which matches the column being non-null.
                @Override
                public Boolean get(TLMyClipEntity instance) {
                    return instance.everyone;
                }

                @Override
                public boolean getBoolean(TLMyClipEntity instance) {
                    return instance.everyone;
                }

                @Override
                public void set(TLMyClipEntity instance, Boolean value) {
                    instance.everyone = value;
                }

                @Override
                public void setBoolean(TLMyClipEntity instance, boolean value) {
                    instance.everyone = value;
                }
            })
            .setPropertyName("isEveryone")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                // As with the other attributes, the flag's state sits in its own $..._state field
                // and only the proxy writes it.
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$everyone_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$everyone_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build());
    /**
     * {@link #isDeleted} property
     */
    public static final AttributeDelegate<TLMyClipEntity, Boolean> DELETED = new AttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, Boolean>("deleted", boolean.class)
            .setProperty(new BooleanProperty<TLMyClipEntity>() {
                // Setting deleted changes only this column, so a clip marked deleted stays in the
                // table and still matches queries unless they filter on DELETED.
                @Override
                public Boolean get(TLMyClipEntity instance) {
                    return instance.deleted;
                }

                @Override
                public boolean getBoolean(TLMyClipEntity instance) {
                    return instance.deleted;
                }

                @Override
                public void set(TLMyClipEntity instance, Boolean value) {
                    instance.deleted = value;
                }

                @Override
                public void setBoolean(TLMyClipEntity instance, boolean value) {
                    instance.deleted = value;
                }
            })
            .setPropertyName("isDeleted")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$deleted_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$deleted_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build());
    /**
     * {@link #getHasSound} property
     */
    public static final AttributeDelegate<TLMyClipEntity, Boolean> HAS_SOUND = new AttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, Boolean>("hasSound", boolean.class)
            .setProperty(new BooleanProperty<TLMyClipEntity>() {
                // The property name recorded below is getHasSound, the accessor this class
                // declares, rather than the is-prefixed form used by the other flags.
                @Override
                public Boolean get(TLMyClipEntity instance) {
                    return instance.hasSound;
                }

                @Override
                public boolean getBoolean(TLMyClipEntity instance) {
                    return instance.hasSound;
                }

                @Override
                public void set(TLMyClipEntity instance, Boolean value) {
                    instance.hasSound = value;
                }

                @Override
                public void setBoolean(TLMyClipEntity instance, boolean value) {
                    instance.hasSound = value;
                }
            })
            .setPropertyName("getHasSound")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$hasSound_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$hasSound_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build());
    /**
     * {@link #isVideoUploadFinished} property
     */
    public static final AttributeDelegate<TLMyClipEntity, Boolean> VIDEO_UPLOAD_FINISHED = new AttributeDelegate<>(new AttributeBuilder<TLMyClipEntity, Boolean>("videoUploadFinished", boolean.class)
            .setProperty(new BooleanProperty<TLMyClipEntity>() {
                // videoUploadFinished is a non-null primitive flag, so an instance that never had
                // it set reads false.
                @Override
                public Boolean get(TLMyClipEntity instance) {
                    return instance.videoUploadFinished;
                }

                @Override
                public boolean getBoolean(TLMyClipEntity instance) {
                    return instance.videoUploadFinished;
                }

                @Override
                public void set(TLMyClipEntity instance, Boolean value) {
                    instance.videoUploadFinished = value;
                }

                @Override
                public void setBoolean(TLMyClipEntity instance, boolean value) {
                    instance.videoUploadFinished = value;
                }
            })
            .setPropertyName("isVideoUploadFinished")
            .setPropertyState(new Property<TLMyClipEntity, PropertyState>() {
                @Override
                public PropertyState get(TLMyClipEntity instance) {
                    return instance.$videoUploadFinished_state;
                }

                @Override
                public void set(TLMyClipEntity instance, PropertyState value) {
                    instance.$videoUploadFinished_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build());

    /**
     * The entity {@link Type} for generated implementation class {@link TLMyClipEntity}.
     */
    public static final Type<TLMyClipEntity> $TYPE = new TypeBuilder<>(TLMyClipEntity.class, "TLMyClip")
            .setBaseType(TLMyClip.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier<TLMyClipEntity>() {
                // Builds the blank instances requery fills from query results. Each one already
                // carries its own proxy from the field initializer. Because $TYPE is marked
                // cacheable, the store may return a cached instance for a key instead of building
                // a new one.
                @Override
                public TLMyClipEntity get() {
                    return new TLMyClipEntity();
                }
            })
            .setProxyProvider(new Function<TLMyClipEntity, EntityProxy<TLMyClipEntity>>() {
                // Gives requery each instance's private $proxy without a public accessor. This is
                // how the store reaches the state of entities it did not create itself, such as
                // ones built with new.
                @Override
                public EntityProxy<TLMyClipEntity> apply(TLMyClipEntity instance) {
                    return instance.$proxy;
                }
            })
            .addAttribute(CREATED_TIME)
            .addAttribute(UPDATED_TIME)
            .addAttribute(SERVER_ID)
            .addAttribute(KEY_FRAME_FILE_PATH)
            .addAttribute(POST_URL)
            .addAttribute(KEY_FRAME_URL)
            .addAttribute(DELETED)
            .addAttribute(VIDEO_UPLOAD_FINISHED)
            .addAttribute(HAS_SOUND)
            .addAttribute(FRIENDS)
            .addAttribute(PHOTO_UPLOAD_PARAMS)
            .addAttribute(VIDEO_URL)
            .addAttribute(VIDEO_UPLOAD_PARAMS)
            .addAttribute(ID)
            .addAttribute(VIDEO_FILE_PATH)
            .addAttribute(EVERYONE)
            .addExpression(PHOTO_UPLOAD_PARAMS_ID)
            .addExpression(VIDEO_UPLOAD_PARAMS_ID)
            .build();

    /**
     * CREATOR creates instances of parcelable entities.
     */
    public static final Parcelable.Creator<TLMyClipEntity> CREATOR = new Parcelable.Creator<TLMyClipEntity>() {

        // Reading goes through the shared PARCELER, so it mirrors writeToParcel below: both sides
        // follow the same $TYPE attributes, which keeps the order of values in the parcel
        // consistent.
        @Override
        public TLMyClipEntity createFromParcel(Parcel parcel) {
            return readEntity(parcel);
        }

        // Android calls this to allocate arrays of this type. Every slot starts null.
        @Override
        public TLMyClipEntity[] newArray(int size) {
            return arrayOf(size);
        }

        private TLMyClipEntity readEntity(Parcel parcel) {
            // PARCELER is declared after CREATOR. That causes no problem because this method runs
            // only after class initialization has finished.
            return PARCELER.readFromParcel(parcel);
        }

        private TLMyClipEntity[] arrayOf(int size) {
            // A plain Java array; no entity or proxy is created for its slots.
            return new TLMyClipEntity[size];
        }
    };

    /**
     * Built from $TYPE, which is already set because static fields are initialized in declaration
     * order. It is shared by reading in CREATOR and by writing in writeToParcel.
     */
    static final EntityParceler<TLMyClipEntity> PARCELER = new EntityParceler<>($TYPE);

    /**
     * There is one PropertyState per attribute, reached only through the state accessors in the
     * attribute definitions. Each is null until the proxy first sets it.
     */
    private PropertyState $createdTime_state;
    private PropertyState $deleted_state;
    private PropertyState $everyone_state;
    private PropertyState $friends_state;
    private PropertyState $hasSound_state;
    private PropertyState $id_state;
    private PropertyState $keyFrameFilePath_state;
    private PropertyState $keyFrameUrl_state;
    private PropertyState $photoUploadParams_state;
    private PropertyState $postUrl_state;
    private PropertyState $serverId_state;
    private PropertyState $updatedTime_state;
    private PropertyState $videoFilePath_state;
    private PropertyState $videoUploadFinished_state;
    private PropertyState $videoUploadParams_state;
    private PropertyState $videoUrl_state;
    /**
     * These are the backing fields for the attributes. Primitives default to 0 or false and
     * objects to null, which is what a factory-made instance reports before requery fills it.
     */
    private long createdTime;
    private boolean deleted;
    private boolean everyone;
    private ArrayList<String> friends;
    private boolean hasSound;
    /**
     * Stays 0 on an instance that has not been given a database-assigned key.
     */
    private long id;
    private String keyFrameFilePath;
    private String keyFrameUrl;
    private TLClipUploadParams photoUploadParams;
    private String postUrl;
    private String serverId;
    /**
     * A boxed Long, unlike createdTime, because the updatedTime column accepts null.
     */
    private Long updatedTime;
    private String videoFilePath;
    private boolean videoUploadFinished;
    private TLClipUploadParams videoUploadParams;
    private String videoUrl;
    /**
     * Created per instance from this and $TYPE, which is set before any instance exists. It is
     * final, so every accessor and equals, hashCode and toString use the same proxy, and
     * transient, so Java serialization skips it.
     */
    private final transient EntityProxy<TLMyClipEntity> $proxy = new EntityProxy<>(this, $TYPE);

    /**
     * getVideoUploadParams returns the value of {@link #videoUploadParams} property.
     *
     * @return {@link #videoUploadParams}
     */
    @Override
    public TLClipUploadParams getVideoUploadParams() {
        // Reads through the proxy rather than the field, so the proxy can consult the relation's
        // state. The result may be null because the column is nullable.
        return $proxy.get(VIDEO_UPLOAD_PARAMS);
    }

    /**
     * setVideoUploadParams sets the value of {@link #videoUploadParams} property.
     *
     * @param videoUploadParams to set
     */
    public void setVideoUploadParams(TLClipUploadParams videoUploadParams) {
        // Going through the proxy lets it record the attribute as modified. With the SAVE cascade,
        // saving this clip also saves the assigned params entity.
        $proxy.set(VIDEO_UPLOAD_PARAMS, videoUploadParams);
    }

    /**
     * getPhotoUploadParams returns the value of {@link #photoUploadParams} property.
     *
     * @return {@link #photoUploadParams}
     */
    @Override
    public TLClipUploadParams getPhotoUploadParams() {
        // Same proxy path as the video relation, and may likewise return null.
        return $proxy.get(PHOTO_UPLOAD_PARAMS);
    }

    /**
     * setPhotoUploadParams sets the value of {@link #photoUploadParams} property.
     *
     * @param photoUploadParams to set
     */
    public void setPhotoUploadParams(TLClipUploadParams photoUploadParams) {
        // Setting null clears this clip's reference to a photo params row.
        $proxy.set(PHOTO_UPLOAD_PARAMS, photoUploadParams);
    }

    /**
     * getServerId returns the value of {@link #serverId} property.
     *
     * @return {@link #serverId}
     */
    @Override
    public String getServerId() {
        // May return null, since serverId is nullable.
        return $proxy.get(SERVER_ID);
    }

    /**
     * setServerId sets the value of {@link #serverId} property.
     *
     * @param serverId to set
     */
    @Override
    public void setServerId(String serverId) {
        // Writes through the proxy so the change to this indexed column is recorded like any
        // other.
        $proxy.set(SERVER_ID, serverId);
    }

    /**
     * getId returns the value of {@link #id} property.
     *
     * @return {@link #id}
     */
    @Override
    public long getId() {
        // Unboxes the Long the proxy returns. An instance without a database-assigned id reports
        // 0, the field default.
        return $proxy.get(ID);
    }

    /**
     * setId sets the value of {@link #id} property.
     *
     * @param id to set
     */
    @Override
    public void setId(long id) {
        // Sets through the proxy like the other setters, even though ID is declared generated and
        // read-only in its attribute definition.
        $proxy.set(ID, id);
    }

    /**
     * getFriends returns the value of {@link #friends} property.
     *
     * @return {@link #friends}
     */
    @Override
    public ArrayList<String> getFriends() {
        // Returns null when no list was set, since the column is nullable.
        return $proxy.get(FRIENDS);
    }

    /**
     * setFriends sets the value of {@link #friends} property.
     *
     * @param friends to set
     */
    @Override
    public void setFriends(ArrayList<String> friends) {
        // Routed through the proxy; the ClipFriendsConverter conversion applies when the value is
        // written to the database.
        $proxy.set(FRIENDS, friends);
    }

    /**
     * getCreatedTime returns the value of {@link #createdTime} property.
     *
     * @return {@link #createdTime}
     */
    @Override
    public long getCreatedTime() {
        // Unboxes the proxy's value; the column is non-null, and an unset time reads 0.
        return $proxy.get(CREATED_TIME);
    }

    /**
     * setCreatedTime sets the value of {@link #createdTime} property.
     *
     * @param createdTime to set
     */
    @Override
    public void setCreatedTime(long createdTime) {
        $proxy.set(CREATED_TIME, createdTime);
    }

    /**
     * getUpdatedTime returns the value of {@link #updatedTime} property.
     *
     * @return {@link #updatedTime}
     */
    @Override
    public Long getUpdatedTime() {
        // May return null, so callers must check before unboxing, unlike getCreatedTime.
        return $proxy.get(UPDATED_TIME);
    }

    /**
     * setUpdatedTime sets the value of {@link #updatedTime} property.
     *
     * @param updatedTime to set
     */
    @Override
    public void setUpdatedTime(Long updatedTime) {
        // Accepts null, which clears the stored update time.
        $proxy.set(UPDATED_TIME, updatedTime);
    }

    /**
     * getVideoUrl returns the value of {@link #videoUrl} property.
     *
     * @return {@link #videoUrl}
     */
    @Override
    public String getVideoUrl() {
        // Nullable, like the other URL and path getters below.
        return $proxy.get(VIDEO_URL);
    }

    /**
     * setVideoUrl sets the value of {@link #videoUrl} property.
     *
     * @param videoUrl to set
     */
    @Override
    public void setVideoUrl(String videoUrl) {
        $proxy.set(VIDEO_URL, videoUrl);
    }

    /**
     * getVideoFilePath returns the value of {@link #videoFilePath} property.
     *
     * @return {@link #videoFilePath}
     */
    @Override
    public String getVideoFilePath() {
        return $proxy.get(VIDEO_FILE_PATH);
    }

    /**
     * setVideoFilePath sets the value of {@link #videoFilePath} property.
     *
     * @param videoFilePath to set
     */
    @Override
    public void setVideoFilePath(String videoFilePath) {
        // Writes through the proxy like the other string setters.
        $proxy.set(VIDEO_FILE_PATH, videoFilePath);
    }

    /**
     * getPostUrl returns the value of {@link #postUrl} property.
     *
     * @return {@link #postUrl}
     */
    @Override
    public String getPostUrl() {
        return $proxy.get(POST_URL);
    }

    /**
     * setPostUrl sets the value of {@link #postUrl} property.
     *
     * @param postUrl to set
     */
    @Override
    public void setPostUrl(String postUrl) {
        $proxy.set(POST_URL, postUrl);
    }

    /**
     * getKeyFrameUrl returns the value of {@link #keyFrameUrl} property.
     *
     * @return {@link #keyFrameUrl}
     */
    @Override
    public String getKeyFrameUrl() {
        // Nullable like videoUrl, and read through the proxy in the same way.
        return $proxy.get(KEY_FRAME_URL);
    }

    /**
     * setKeyFrameUrl sets the value of {@link #keyFrameUrl} property.
     *
     * @param keyFrameUrl to set
     */
    @Override
    public void setKeyFrameUrl(String keyFrameUrl) {
        $proxy.set(KEY_FRAME_URL, keyFrameUrl);
    }

    /**
     * getKeyFrameFilePath returns the value of {@link #keyFrameFilePath} property.
     *
     * @return {@link #keyFrameFilePath}
     */
    @Override
    public String getKeyFrameFilePath() {
        return $proxy.get(KEY_FRAME_FILE_PATH);
    }

    /**
     * setKeyFrameFilePath sets the value of {@link #keyFrameFilePath} property.
     *
     * @param keyFrameFilePath to set
     */
    @Override
    public void setKeyFrameFilePath(String keyFrameFilePath) {
        $proxy.set(KEY_FRAME_FILE_PATH, keyFrameFilePath);
    }

    /**
     * isEveryone returns the value of {@link #everyone} property.
     *
     * @return {@link #everyone}
     */
    @Override
    public boolean isEveryone() {
        // Unboxes the proxy's Boolean. Because the field is primitive, an unset flag reads false.
        return $proxy.get(EVERYONE);
    }

    /**
     * setEveryone sets the value of {@link #everyone} property.
     *
     * @param everyone to set
     */
    @Override
    public void setEveryone(boolean everyone) {
        $proxy.set(EVERYONE, everyone);
    }

    /**
     * isDeleted returns the value of {@link #deleted} property.
     *
     * @return {@link #deleted}
     */
    @Override
    public boolean isDeleted() {
        // Returns only the stored flag; the row itself is unaffected by its value.
        return $proxy.get(DELETED);
    }

    /**
     * setDeleted sets the value of {@link #deleted} property.
     *
     * @param deleted to set
     */
    @Override
    public void setDeleted(boolean deleted) {
        $proxy.set(DELETED, deleted);
    }

    /**
     * getHasSound returns the value of {@link #hasSound} property.
     *
     * @return {@link #hasSound}
     */
    @Override
    public boolean getHasSound() {
        // Same unboxing as the other boolean getters.
        return $proxy.get(HAS_SOUND);
    }

    /**
     * setHasSound sets the value of {@link #hasSound} property.
     *
     * @param hasSound to set
     */
    @Override
    public void setHasSound(boolean hasSound) {
        $proxy.set(HAS_SOUND, hasSound);
    }

    /**
     * isVideoUploadFinished returns the value of {@link #videoUploadFinished} property.
     *
     * @return {@link #videoUploadFinished}
     */
    @Override
    public boolean isVideoUploadFinished() {
        // Reads false until the flag has been set to true through setVideoUploadFinished.
        return $proxy.get(VIDEO_UPLOAD_FINISHED);
    }

    /**
     * setVideoUploadFinished sets the value of {@link #videoUploadFinished} property.
     *
     * @param videoUploadFinished to set
     */
    @Override
    public void setVideoUploadFinished(boolean videoUploadFinished) {
        $proxy.set(VIDEO_UPLOAD_FINISHED, videoUploadFinished);
    }

    /**
     * Two objects are equal only when both are TLMyClipEntity and their proxies compare equal, so
     * the comparison rule lives in EntityProxy. A TLMyClip implemented by any other class never
     * matches.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TLMyClipEntity && ((TLMyClipEntity) obj).$proxy.equals($proxy);
    }

    /**
     * Hashes the same proxy that equals compares, which keeps the equals and hashCode contract
     * consistent.
     */
    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    /**
     * The text form is whatever the proxy produces; it does not come from this class's fields.
     */
    @Override
    public String toString() {
        return $proxy.toString();
    }

    /**
     * The flags argument is not used. All attribute values go through the shared PARCELER in the
     * order $TYPE defines, and CREATOR relies on that order when it reads them back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PARCELER.writeToParcel(this, parcel);
    }

    /**
     * Zero tells Android the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
