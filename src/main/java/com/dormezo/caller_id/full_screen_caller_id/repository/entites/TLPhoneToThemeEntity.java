/*
 * Defines the requery-backed record that links a phone number to a theme id and a theme type. The
 * static block builds an attribute for each of the four columns and assembles them into $TYPE,
 * together with a factory and a proxy provider. It also sets up parceling from that same type.
 * Each instance routes its getters, setters, equals, hashCode and toString through its
 * EntityProxy, which reaches the plain fields through those attributes.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import android.os.Parcel;
import android.os.Parcelable;

import io.requery.android.EntityParceler;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.NumericAttribute;
import io.requery.meta.NumericAttributeDelegate;
import io.requery.meta.QueryAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.StringAttributeDelegate;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

/**
 * Each column pairs a value field with a PropertyState field. The accessor objects in the static block
 * reach both directly.
 */
public class TLPhoneToThemeEntity implements TLPhoneToTheme, Parcelable {

    public static final StringAttributeDelegate<TLPhoneToThemeEntity, String> PHONE_NUMBER;
    public static final StringAttributeDelegate<TLPhoneToThemeEntity, String> THEME_ID;
    public static final AttributeDelegate<TLPhoneToThemeEntity, ThemeType> THEME_TYPE;
    public static final NumericAttributeDelegate<TLPhoneToThemeEntity, Long> ID;
    public static final Type<TLPhoneToThemeEntity> $TYPE;
    public static final Parcelable.Creator<TLPhoneToThemeEntity> CREATOR;
    static final EntityParceler<TLPhoneToThemeEntity> PARCELER;
    /**
     * Created per instance against $TYPE, so the static block must have run first. The proxy
     * provider below hands this same object to requery.
     */
    private final transient EntityProxy<TLPhoneToThemeEntity> $proxy = new EntityProxy<>(this, $TYPE);

    private String phoneNumber;

    private PropertyState $phoneNumber_state;

    private ThemeType themeType;

    private PropertyState $themeType_state;

    private String themeId;

    private PropertyState $themeId_state;

    private long id;

    private PropertyState $id_state;

    static {
        // phoneNumber is required, unique and indexed under phone_index, so no two rows can map
        // the same number.
        AttributeBuilder phoneNumberBuilder = new AttributeBuilder("phoneNumber", String.class);
        phoneNumberBuilder.setProperty(new Property<TLPhoneToThemeEntity, String>() {
            @Override
            public String get(TLPhoneToThemeEntity entity) {
                return entity.phoneNumber;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, String value) {
                entity.phoneNumber = value;
            }
        });
        phoneNumberBuilder.setPropertyName("getPhoneNumber");
        phoneNumberBuilder.setPropertyState(new Property<TLPhoneToThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLPhoneToThemeEntity entity) {
                return entity.$phoneNumber_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, PropertyState value) {
                entity.$phoneNumber_state = value;
            }
        });
        phoneNumberBuilder.setGenerated(false);
        phoneNumberBuilder.setReadOnly(false);
        phoneNumberBuilder.setLazy(false);
        phoneNumberBuilder.setNullable(false);
        phoneNumberBuilder.setUnique(true);
        phoneNumberBuilder.setIndexed(true);
        phoneNumberBuilder.setIndexNames("phone_index");
        StringAttribute phoneNumberField = phoneNumberBuilder.buildString();
        PHONE_NUMBER = new StringAttributeDelegate<>(phoneNumberField);

        // id is the key and is marked generated and read-only, so its value comes from the store
        // rather than from the caller. It lives in a primitive long, and the LongProperty offers
        // both boxed and unboxed access to it.
        AttributeBuilder idBuilder = new AttributeBuilder("id", Long.TYPE);
        idBuilder.setProperty(new LongProperty<TLPhoneToThemeEntity>() {
            @Override
            public Long get(TLPhoneToThemeEntity entity) {
                return entity.id;
            }

            @Override
            public long getLong(TLPhoneToThemeEntity entity) {
                return entity.id;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, Long value) {
                entity.id = value;
            }

            @Override
            public void setLong(TLPhoneToThemeEntity entity, long value) {
                entity.id = value;
            }
        });
        idBuilder.setPropertyName("getId");
        idBuilder.setPropertyState(new Property<TLPhoneToThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLPhoneToThemeEntity entity) {
                return entity.$id_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, PropertyState value) {
                entity.$id_state = value;
            }
        });
        idBuilder.setKey(true);
        idBuilder.setGenerated(true);
        idBuilder.setReadOnly(true);
        idBuilder.setLazy(false);
        idBuilder.setNullable(false);
        idBuilder.setUnique(false);
        NumericAttribute idField = idBuilder.buildNumeric();
        ID = new NumericAttributeDelegate<>(idField);

        // themeId and themeType are both nullable, so a row can exist for a number with no theme
        // assigned.
        AttributeBuilder themeIdBuilder = new AttributeBuilder("themeId", String.class);
        themeIdBuilder.setProperty(new Property<TLPhoneToThemeEntity, String>() {
            @Override
            public String get(TLPhoneToThemeEntity entity) {
                return entity.themeId;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, String value) {
                entity.themeId = value;
            }
        });
        themeIdBuilder.setPropertyName("getThemeId");
        themeIdBuilder.setPropertyState(new Property<TLPhoneToThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLPhoneToThemeEntity entity) {
                return entity.$themeId_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, PropertyState value) {
                entity.$themeId_state = value;
            }
        });
        themeIdBuilder.setGenerated(false);
        themeIdBuilder.setReadOnly(false);
        themeIdBuilder.setLazy(false);
        themeIdBuilder.setNullable(true);
        themeIdBuilder.setUnique(false);
        StringAttribute themeIdField = themeIdBuilder.buildString();
        THEME_ID = new StringAttributeDelegate<>(themeIdField);

        AttributeBuilder themeTypeBuilder = new AttributeBuilder("themeType", ThemeType.class);
        themeTypeBuilder.setProperty(new Property<TLPhoneToThemeEntity, ThemeType>() {
            @Override
            public ThemeType get(TLPhoneToThemeEntity entity) {
                return entity.themeType;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, ThemeType value) {
                entity.themeType = value;
            }
        });
        themeTypeBuilder.setPropertyName("getThemeType");
        themeTypeBuilder.setPropertyState(new Property<TLPhoneToThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLPhoneToThemeEntity entity) {
                return entity.$themeType_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, PropertyState value) {
                entity.$themeType_state = value;
            }
        });
        themeTypeBuilder.setGenerated(false);
        themeTypeBuilder.setReadOnly(false);
        themeTypeBuilder.setLazy(false);
        themeTypeBuilder.setNullable(true);
        themeTypeBuilder.setUnique(false);
        // Built with the general build method and wrapped in a plain AttributeDelegate, since
        // ThemeType is neither a String nor a number; the other three attributes use buildString
        // or buildNumeric to match their types.
        QueryAttribute themeTypeField = themeTypeBuilder.build();
        THEME_TYPE = new AttributeDelegate<>(themeTypeField);

        // The type is cacheable and mutable. Its factory creates empty instances, whose values are
        // then set through the attribute accessors.
        TypeBuilder entityBuilder = new TypeBuilder<TLPhoneToThemeEntity>(TLPhoneToThemeEntity.class, "TLPhoneToTheme");
        entityBuilder.setBaseType(TLPhoneToTheme.class);
        entityBuilder.setCacheable(true);
        entityBuilder.setImmutable(false);
        entityBuilder.setReadOnly(false);
        entityBuilder.setStateless(false);
        entityBuilder.setView(false);
        entityBuilder.setFactory(new Supplier<TLPhoneToThemeEntity>() {
            @Override
            public TLPhoneToThemeEntity get() {
                return new TLPhoneToThemeEntity();
            }
        });
        // Returns the instance's own proxy, so requery and the accessor methods below work on one
        // shared record of values and property states.
        entityBuilder.setProxyProvider(new Function<TLPhoneToThemeEntity, EntityProxy<TLPhoneToThemeEntity>>() {
            @Override
            public EntityProxy<TLPhoneToThemeEntity> apply(TLPhoneToThemeEntity entity) {
                return entity.$proxy;
            }
        });
        entityBuilder.addAttribute(THEME_TYPE);
        entityBuilder.addAttribute(ID);
        entityBuilder.addAttribute(PHONE_NUMBER);
        entityBuilder.addAttribute(THEME_ID);
        $TYPE = entityBuilder.build();
        // createFromParcel uses PARCELER, which is assigned later in this same static block. It is
        // set before class initialisation finishes, so any call made after the class loads finds
        // it.
        CREATOR = new Parcelable.Creator<TLPhoneToThemeEntity>() {
            @Override
            public TLPhoneToThemeEntity createFromParcel(final Parcel parcel) {
                return PARCELER.readFromParcel(parcel);
            }

            @Override
            public TLPhoneToThemeEntity[] newArray(final int size) {
                return new TLPhoneToThemeEntity[size];
            }
        };
        PARCELER = new EntityParceler<>($TYPE);
    }

    /**
     * Two entities are equal when their proxies are equal, and hashCode uses the same proxy, so
     * the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TLPhoneToThemeEntity && ((TLPhoneToThemeEntity) o).$proxy.equals($proxy);
    }

    /**
     * Like every accessor here, reads through the proxy, which reaches the id field via the
     * LongProperty set up in the static block; the Long it returns is unboxed.
     */
    @Override
    public long getId() {
        return $proxy.get(ID);
    }

    @Override
    public String getPhoneNumber() {
        return $proxy.get(PHONE_NUMBER);
    }

    @Override
    public String getThemeId() {
        return $proxy.get(THEME_ID);
    }

    /**
     * Writes through the proxy, using the THEME_ID attribute, which carries both the themeId value
     * accessor and the $themeId_state accessor.
     */
    @Override
    public void setThemeId(String themeId) {
        $proxy.set(THEME_ID, themeId);
    }

    @Override
    public ThemeType getThemeType() {
        return $proxy.get(THEME_TYPE);
    }

    @Override
    public void setThemeType(ThemeType themeType) {
        $proxy.set(THEME_TYPE, themeType);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public void setId(long id) {
        $proxy.set(ID, id);
    }

    public void setPhoneNumber(String phoneNumber) {
        $proxy.set(PHONE_NUMBER, phoneNumber);
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }

    /**
     * Delegates to PARCELER, which writes the entity according to the attributes of $TYPE; CREATOR
     * reads it back with the same parceler.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PARCELER.writeToParcel(this, dest);
    }

    /**
     * Returns 0, the Parcelable flag value that declares no special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
