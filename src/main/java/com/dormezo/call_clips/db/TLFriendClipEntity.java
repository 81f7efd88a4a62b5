/*
 * Defines a persistable, parcelable record for a friend's clip: a generated numeric key, creation
 * and optional update times, a server id, remote and local locations for the video and its key
 * frame, a phone string and two flags. Each field has a static attribute descriptor that pairs
 * direct field access with a slot for per-attribute PropertyState. The descriptors are gathered
 * into $TYPE, which supplies the factory and proxy lookup the requery store uses. Every public
 * getter and setter goes through the instance's own EntityProxy. The same $TYPE drives
 * EntityParceler, so writing to a Parcel and reading back use one attribute list.
 */
package com.dormezo.call_clips.db;

import android.os.Parcel;
import android.os.Parcelable;

import io.requery.Persistable;
import io.requery.android.EntityParceler;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.NumericAttributeDelegate;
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

/**
 * Implements the TLFriendClip accessors through the proxy, is Persistable so a requery data store
 * can load and save it, and is Parcelable so Android can pass instances between components.
 */
public class TLFriendClipEntity implements Parcelable, TLFriendClip, Persistable {

    /**
     * Nullable string attribute, marked as indexed. The first Property reads and writes the field
     * itself, and the second holds the attribute's PropertyState; every other attribute in this
     * class follows the same two-part shape.
     */
    public static final StringAttributeDelegate<TLFriendClipEntity, String> SERVER_ID =
            new StringAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, String>("serverId", String.class)
                    .setProperty(new Property<TLFriendClipEntity, String>() {
                        @Override
                        public String get(TLFriendClipEntity object) {
                            // Reads the field directly rather than calling getServerId, because
                            // getServerId asks the proxy, which calls back into this Property, and
                            // going through the getter would loop forever.
                            return object.serverId;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, String value) {
                            object.serverId = value;
                        }
                    })
                    .setPropertyName("getServerId")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            // Per-attribute state is kept in its own field so the proxy can
                            // record, for each column separately, what it knows about the value.
                            return object.$serverId_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$serverId_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .setIndexed(true)
                    .setIndexNames("").buildString());
    /**
     * Primary key: marked generated, read-only and non-nullable. Because the backing field is a
     * primitive long, an instance that has not received a key from the store reads as 0, never
     * null.
     */
    public static final NumericAttributeDelegate<TLFriendClipEntity, Long> ID =
            new NumericAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, Long>("id", long.class)
                    .setProperty(new LongProperty<TLFriendClipEntity>() {
                        @Override
                        public long getLong(TLFriendClipEntity object) {
                            return object.id;
                        }

                        @Override
                        public void setLong(TLFriendClipEntity object, long value) {
                            object.id = value;
                        }

                        @Override
                        public Long get(TLFriendClipEntity object) {
                            // Autoboxes the primitive field; the result is never null.
                            return object.id;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, Long value) {
                            // Unboxes the argument, so passing null throws NullPointerException;
                            // callers must supply a value.
                            object.id = value;
                        }
                    })
                    .setPropertyName("getId")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$id_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$id_state = value;
                        }
                    })
                    .setKey(true)
                    .setGenerated(true)
                    .setReadOnly(true)
                    .setLazy(false)
                    .setNullable(false)
                    .setUnique(false).buildNumeric());
    /**
     * Non-nullable time stored as a primitive long, declared with long.class and a LongProperty.
     * UPDATED_TIME is built the other way so that it can hold null.
     */
    public static final NumericAttributeDelegate<TLFriendClipEntity, Long> CREATED_TIME =
            new NumericAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, Long>("createdTime", long.class)
                    .setProperty(new LongProperty<TLFriendClipEntity>() {
                        @Override
                        public long getLong(TLFriendClipEntity object) {
                            return object.createdTime;
                        }

                        @Override
                        public void setLong(TLFriendClipEntity object, long value) {
                            object.createdTime = value;
                        }

                        @Override
                        public Long get(TLFriendClipEntity object) {
                            return object.createdTime;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, Long value) {
                            // Unboxing here means a null value throws rather than being stored.
                            object.createdTime = value;
                        }
                    })
                    .setPropertyName("getCreatedTime")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$createdTime_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$createdTime_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(false)
                    .setUnique(false).buildNumeric());
    /**
     * Declared with Long.class and a plain Property, not LongProperty, and marked nullable. The
     * boxed field can therefore hold null, meaning no update time is set, and null passes through
     * get and set without any unboxing.
     */
    public static final NumericAttributeDelegate<TLFriendClipEntity, Long> UPDATED_TIME =
            new NumericAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, Long>("updatedTime", Long.class)
                    .setProperty(new Property<TLFriendClipEntity, Long>() {
                        @Override
                        public Long get(TLFriendClipEntity object) {
                            return object.updatedTime;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, Long value) {
                            object.updatedTime = value;
                        }
                    })
                    .setPropertyName("getUpdatedTime")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$updatedTime_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$updatedTime_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false).buildNumeric());
    /**
     * Nullable, unindexed string; the same shape as SERVER_ID but without the index flag.
     */
    public static final StringAttributeDelegate<TLFriendClipEntity, String> VIDEO_URL =
            new StringAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, String>("videoUrl", String.class)
                    .setProperty(new Property<TLFriendClipEntity, String>() {
                        @Override
                        public String get(TLFriendClipEntity object) {
                            return object.videoUrl;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, String value) {
                            object.videoUrl = value;
                        }
                    })
                    .setPropertyName("getVideoUrl")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$videoUrl_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$videoUrl_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .buildString());
    /**
     * Also nullable and independent of VIDEO_URL, so a record may hold a remote location, a local
     * path, both or neither; nothing here ties the two together.
     */
    public static final StringAttributeDelegate<TLFriendClipEntity, String> VIDEO_FILE_PATH =
            new StringAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, String>("videoFilePath", String.class)
                    .setProperty(new Property<TLFriendClipEntity, String>() {
                        @Override
                        public String get(TLFriendClipEntity object) {
                            return object.videoFilePath;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, String value) {
                            object.videoFilePath = value;
                        }
                    })
                    .setPropertyName("getVideoFilePath")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$videoFilePath_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$videoFilePath_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .buildString());
    /**
     * Nullable key-frame location with the same structure and flags as VIDEO_URL.
     */
    public static final StringAttributeDelegate<TLFriendClipEntity, String> KEY_FRAME_URL =
            new StringAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, String>("keyFrameUrl", String.class)
                    .setProperty(new Property<TLFriendClipEntity, String>() {
                        @Override
                        public String get(TLFriendClipEntity object) {
                            return object.keyFrameUrl;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, String value) {
                            object.keyFrameUrl = value;
                        }
                    })
                    .setPropertyName("getKeyFrameUrl")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$keyFrameUrl_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$keyFrameUrl_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .buildString());
    /**
     * Local key-frame path, nullable and independent of KEY_FRAME_URL, in the same way
     * VIDEO_FILE_PATH is independent of VIDEO_URL.
     */
    public static final StringAttributeDelegate<TLFriendClipEntity, String> KEY_FRAME_FILE_PATH =
            new StringAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, String>("keyFrameFilePath", String.class)
                    .setProperty(new Property<TLFriendClipEntity, String>() {
                        @Override
                        public String get(TLFriendClipEntity object) {
                            return object.keyFrameFilePath;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, String value) {
                            object.keyFrameFilePath = value;
                        }
                    })
                    .setPropertyName("getKeyFrameFilePath")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$keyFrameFilePath_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$keyFrameFilePath_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .buildString());
    /**
     * Nullable phone string, stored as given with no formatting or validation in this class.
     */
    public static final StringAttributeDelegate<TLFriendClipEntity, String> PHONE =
            new StringAttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, String>("phone", String.class)
                    .setProperty(new Property<TLFriendClipEntity, String>() {
                        @Override
                        public String get(TLFriendClipEntity object) {
                            return object.phone;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, String value) {
                            object.phone = value;
                        }
                    })
                    .setPropertyName("getPhone")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$phone_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$phone_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .buildString());
    /**
     * Non-nullable flag built with build() rather than a numeric or string builder, since it needs
     * no comparison or text operators. The property name follows the is-prefix of its getter.
     */
    public static final AttributeDelegate<TLFriendClipEntity, Boolean> UPDATE_PENDING =
            new AttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, Boolean>("updatePending", boolean.class)
                    .setProperty(new BooleanProperty<TLFriendClipEntity>() {
                        @Override
                        public boolean getBoolean(TLFriendClipEntity object) {
                            return object.updatePending;
                        }

                        @Override
                        public void setBoolean(TLFriendClipEntity object, boolean value) {
                            object.updatePending = value;
                        }

                        @Override
                        public Boolean get(TLFriendClipEntity object) {
                            return object.updatePending;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, Boolean value) {
                            // Unboxes the argument, so null throws; the primitive field means
                            // reads are never null.
                            object.updatePending = value;
                        }
                    })
                    .setPropertyName("isUpdatePending")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$updatePending_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$updatePending_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(false)
                    .setUnique(false).build());
    /**
     * Same shape as UPDATE_PENDING, but its property name uses the get-prefix to match
     * getHasSound.
     */
    public static final AttributeDelegate<TLFriendClipEntity, Boolean> HAS_SOUND =
            new AttributeDelegate<>(new AttributeBuilder<TLFriendClipEntity, Boolean>("hasSound", boolean.class)
                    .setProperty(new BooleanProperty<TLFriendClipEntity>() {
                        @Override
                        public boolean getBoolean(TLFriendClipEntity object) {
                            return object.hasSound;
                        }

                        @Override
                        public void setBoolean(TLFriendClipEntity object, boolean value) {
                            object.hasSound = value;
                        }

                        @Override
                        public Boolean get(TLFriendClipEntity object) {
                            return object.hasSound;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, Boolean value) {
                            object.hasSound = value;
                        }
                    })
                    .setPropertyName("getHasSound")
                    .setPropertyState(new Property<TLFriendClipEntity, PropertyState>() {
                        @Override
                        public PropertyState get(TLFriendClipEntity object) {
                            return object.$hasSound_state;
                        }

                        @Override
                        public void set(TLFriendClipEntity object, PropertyState value) {
                            object.$hasSound_state = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(false)
                    .setUnique(false).build());
    /**
     * Must be declared after every attribute constant. Static initializers run in textual order,
     * so moving $TYPE above them would pass null to addAttribute. The type is named TLFriendClip
     * and is cacheable, mutable and stateful, so instances keep per-attribute state.
     */
    public static final Type<TLFriendClipEntity> $TYPE =
            new TypeBuilder<>(TLFriendClipEntity.class, "TLFriendClip")
                    .setBaseType(TLFriendClip.class)
                    .setCacheable(true)
                    .setImmutable(false)
                    .setReadOnly(false)
                    .setStateless(false)
                    .setView(false)
                    .setFactory(new Supplier<TLFriendClipEntity>() {
                        @Override
                        public TLFriendClipEntity get() {
                            // The store calls this factory whenever it needs a fresh instance, for
                            // example when loading a row, so the class must keep a usable
                            // no-argument constructor.
                            return new TLFriendClipEntity();
                        }
                    })
                    .setProxyProvider(new Function<TLFriendClipEntity,
                            EntityProxy<TLFriendClipEntity>>() {
                        @Override
                        public EntityProxy<TLFriendClipEntity> apply(TLFriendClipEntity value) {
                            // Returns the instance's own proxy. The store and this class's
                            // accessors therefore share one proxy and one set of recorded states.
                            return value.$proxy;
                        }
                    }).addAttribute(CREATED_TIME)
                    .addAttribute(UPDATED_TIME)
                    .addAttribute(SERVER_ID)
                    .addAttribute(KEY_FRAME_FILE_PATH)
                    .addAttribute(VIDEO_URL)
                    .addAttribute(PHONE)
                    .addAttribute(ID)
                    .addAttribute(KEY_FRAME_URL)
                    .addAttribute(HAS_SOUND)
                    .addAttribute(VIDEO_FILE_PATH)
                    .addAttribute(UPDATE_PENDING)
                    .build();
    /**
     * Android requires a public static CREATOR for Parcelable types. Its reads mirror
     * writeToParcel because both go through PARCELER.
     */
    public static final Parcelable.Creator<TLFriendClipEntity> CREATOR =
            new Parcelable.Creator<TLFriendClipEntity>() {
                @Override
                public TLFriendClipEntity createFromParcel(Parcel in) {
                    // PARCELER is declared below, but this body runs only when a Parcel is read,
                    // after static initialization has finished, so it is never null here.
                    return PARCELER.readFromParcel(in);
                }

                @Override
                public TLFriendClipEntity[] newArray(int size) {
                    // Array factory used by Parcel when reading typed arrays; every element starts
                    // null.
                    return new TLFriendClipEntity[size];
                }
            };
    /**
     * Built from $TYPE and so must follow it in declaration order; otherwise EntityParceler would
     * receive null.
     */
    static final EntityParceler<TLFriendClipEntity> PARCELER =
            new EntityParceler<>($TYPE);
    /**
     * Primitive key field; it stays 0 until a value is assigned.
     */
    private long id;
    private long createdTime;
    /**
     * The only boxed numeric field, matching the nullable UPDATED_TIME attribute.
     */
    private Long updatedTime;
    private String serverId;
    private String videoUrl;
    private String videoFilePath;
    private String keyFrameUrl;
    private String keyFrameFilePath;
    private String phone;
    /**
     * Both flags are primitives, so they default to false and their getters never unbox null.
     */
    private boolean updatePending;
    private boolean hasSound;
    /**
     * One state slot per attribute. They are touched only through the state Properties above,
     * never by the public accessors directly.
     */
    private PropertyState $serverId_state;
    private PropertyState $id_state;
    private PropertyState $createdTime_state;
    private PropertyState $updatedTime_state;
    private PropertyState $videoUrl_state;
    private PropertyState $videoFilePath_state;
    private PropertyState $keyFrameUrl_state;
    private PropertyState $keyFrameFilePath_state;
    private PropertyState $phone_state;
    private PropertyState $updatePending_state;
    private PropertyState $hasSound_state;
    /**
     * Each instance creates its own proxy bound to itself and to $TYPE. It is transient so Java
     * serialization skips it, and final so the reference the proxy provider returns never changes.
     */
    private final transient EntityProxy<TLFriendClipEntity> $proxy =
            new EntityProxy<>(this, $TYPE);

    @Override
    public String getServerId() {
        // Reads through the proxy rather than the field, so the store's handling of this
        // attribute, which goes via SERVER_ID's Property, applies to every caller.
        return $proxy.get(SERVER_ID);
    }

    @Override
    public void setServerId(String serverId) {
        // Writes through the proxy so that the proxy, and not just the field, sees the change.
        $proxy.set(SERVER_ID, serverId);
    }

    @Override
    public long getId() {
        // The proxy returns a boxed Long from the primitive field, so unboxing here cannot meet
        // null.
        return $proxy.get(ID);
    }

    @Override
    public void setId(long id) {
        $proxy.set(ID, id);
    }

    @Override
    public long getCreatedTime() {
        return $proxy.get(CREATED_TIME);
    }

    @Override
    public void setCreatedTime(long createdTime) {
        $proxy.set(CREATED_TIME, createdTime);
    }

    @Override
    public Long getUpdatedTime() {
        // May return null, since the attribute is nullable and the field is boxed.
        return $proxy.get(UPDATED_TIME);
    }

    @Override
    public void setUpdatedTime(Long updatedTime) {
        // Accepts null, unlike setCreatedTime, whose primitive parameter cannot be null.
        $proxy.set(UPDATED_TIME, updatedTime);
    }

    @Override
    public String getVideoUrl() {
        return $proxy.get(VIDEO_URL);
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        $proxy.set(VIDEO_URL, videoUrl);
    }

    @Override
    public String getVideoFilePath() {
        return $proxy.get(VIDEO_FILE_PATH);
    }

    @Override
    public void setVideoFilePath(String videoFilePath) {
        $proxy.set(VIDEO_FILE_PATH, videoFilePath);
    }

    @Override
    public String getKeyFrameUrl() {
        return $proxy.get(KEY_FRAME_URL);
    }

    @Override
    public void setKeyFrameUrl(String keyFrameUrl) {
        $proxy.set(KEY_FRAME_URL, keyFrameUrl);
    }

    @Override
    public String getKeyFrameFilePath() {
        return $proxy.get(KEY_FRAME_FILE_PATH);
    }

    @Override
    public void setKeyFrameFilePath(String keyFrameFilePath) {
        $proxy.set(KEY_FRAME_FILE_PATH, keyFrameFilePath);
    }

    @Override
    public String getPhone() {
        return $proxy.get(PHONE);
    }

    @Override
    public void setPhone(String phone) {
        $proxy.set(PHONE, phone);
    }

    @Override
    public boolean isUpdatePending() {
        // Unboxing the proxy's Boolean is safe from null because the backing field is a primitive
        // boolean.
        return $proxy.get(UPDATE_PENDING);
    }

    @Override
    public void setUpdatePending(boolean updatePending) {
        $proxy.set(UPDATE_PENDING, updatePending);
    }

    @Override
    public boolean getHasSound() {
        return $proxy.get(HAS_SOUND);
    }

    @Override
    public void setHasSound(boolean hasSound) {
        $proxy.set(HAS_SOUND, hasSound);
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are compared by their proxies. An object of any other class, including
        // another TLFriendClip implementation, is never equal to this one.
        return obj instanceof TLFriendClipEntity && ((TLFriendClipEntity) obj).$proxy.equals
                (this.$proxy);
    }

    @Override
    public int hashCode() {
        // Delegates to the proxy like equals does. Keeping both on the proxy keeps them in step,
        // which hash-based collections rely on.
        return $proxy.hashCode();
    }

    @Override
    public String toString() {
        // The text form also comes from the proxy, so it reflects what the proxy reports, not a
        // hand-built field list.
        return $proxy.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing special, such as a file descriptor, is written into the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not used. PARCELER writes the attributes listed in $TYPE, and
        // CREATOR reads them back in the same way.
        PARCELER.writeToParcel(this, dest);
    }
}
