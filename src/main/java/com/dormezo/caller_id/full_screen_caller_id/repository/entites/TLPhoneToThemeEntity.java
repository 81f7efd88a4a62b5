package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import android.os.Parcel;
import android.os.Parcelable;

import g.d.u.b;
import g.d.u.c;
import g.d.u.p;
import g.d.u.q;
import g.d.u.s;
import g.d.u.u;
import g.d.u.w;
import g.d.v.h_2;
import g.d.v.n;
import g.d.v.v;
import g.d.v.x;
import g.d.z.h.a;

/**
 * Each column pairs a value field with an x state field. The accessor objects in the static block
 * reach both directly.
 */
public class TLPhoneToThemeEntity implements TLPhoneToTheme, Parcelable {

    public static final g.d.u.v<TLPhoneToThemeEntity, String> PHONE_NUMBER;
    public static final g.d.u.v<TLPhoneToThemeEntity, String> THEME_ID;
    public static final c<TLPhoneToThemeEntity, ThemeType> THEME_TYPE;
    public static final q<TLPhoneToThemeEntity, Long> ID;
    public static final w<TLPhoneToThemeEntity> $TYPE;
    public static final Parcelable.Creator<TLPhoneToThemeEntity> CREATOR;
    static final io.requery.android.b<TLPhoneToThemeEntity> PARCELER;
    /**
     * Depends on $TYPE, which the static block sets before any instance exists.
     */
    private final transient h_2<TLPhoneToThemeEntity> $proxy = new h_2<>(this, $TYPE);

    private String phoneNumber;

    private x $phoneNumber_state;

    private ThemeType themeType;

    private x $themeType_state;

    private String themeId;

    private x $themeId_state;

    private long id;

    private x $id_state;

    static {
        b phoneNumberBuilder = new b("phoneNumber", String.class);
        // These accessors read and write the field directly, bypassing setPhoneNumber and the
        // proxy.
        phoneNumberBuilder.y0(new v<TLPhoneToThemeEntity, String>() {
            @Override
            public String get(TLPhoneToThemeEntity entity) {
                return entity.phoneNumber;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, String value) {
                entity.phoneNumber = value;
            }
        });
        phoneNumberBuilder.z0("getPhoneNumber");
        phoneNumberBuilder.A0(new v<TLPhoneToThemeEntity, x>() {
            @Override
            public x get(TLPhoneToThemeEntity entity) {
                return entity.$phoneNumber_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, x value) {
                entity.$phoneNumber_state = value;
            }
        });
        phoneNumberBuilder.r0(false);
        phoneNumberBuilder.B0(false);
        phoneNumberBuilder.v0(false);
        phoneNumberBuilder.x0(false);
        phoneNumberBuilder.E0(true);
        phoneNumberBuilder.t0(true);
        phoneNumberBuilder.s0("phone_index");
        u phoneNumberField = phoneNumberBuilder.m0();
        PHONE_NUMBER = new g.d.u.v<>(phoneNumberField);

        // Long.TYPE makes this a primitive long column, so an unset id reads as 0.
        b idBuilder = new b("id", Long.TYPE);
        idBuilder.y0(new n<TLPhoneToThemeEntity>() {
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
                // Unboxing a null Long here throws NullPointerException.
                entity.id = value;
            }

            // The boxed and primitive accessors write the same field, so both paths give the same
            // id.
            @Override
            public void setLong(TLPhoneToThemeEntity entity, long value) {
                entity.id = value;
            }
        });
        idBuilder.z0("getId");
        idBuilder.A0(new v<TLPhoneToThemeEntity, x>() {
            @Override
            public x get(TLPhoneToThemeEntity entity) {
                return entity.$id_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, x value) {
                entity.$id_state = value;
            }
        });
        idBuilder.u0(true);
        idBuilder.r0(true);
        idBuilder.B0(true);
        idBuilder.v0(false);
        idBuilder.x0(false);
        idBuilder.E0(false);
        p idField = idBuilder.l0();
        ID = new q<>(idField);

        b themeIdBuilder = new b("themeId", String.class);
        themeIdBuilder.y0(new v<TLPhoneToThemeEntity, String>() {
            @Override
            public String get(TLPhoneToThemeEntity entity) {
                return entity.themeId;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, String value) {
                entity.themeId = value;
            }
        });
        themeIdBuilder.z0("getThemeId");
        themeIdBuilder.A0(new v<TLPhoneToThemeEntity, x>() {
            @Override
            public x get(TLPhoneToThemeEntity entity) {
                return entity.$themeId_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, x value) {
                entity.$themeId_state = value;
            }
        });
        themeIdBuilder.r0(false);
        themeIdBuilder.B0(false);
        themeIdBuilder.v0(false);
        themeIdBuilder.x0(true);
        themeIdBuilder.E0(false);
        u themeIdField = themeIdBuilder.m0();
        THEME_ID = new g.d.u.v<>(themeIdField);

        b themeTypeBuilder = new b("themeType", ThemeType.class);
        themeTypeBuilder.y0(new v<TLPhoneToThemeEntity, ThemeType>() {
            @Override
            public ThemeType get(TLPhoneToThemeEntity entity) {
                return entity.themeType;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, ThemeType value) {
                entity.themeType = value;
            }
        });
        themeTypeBuilder.z0("getThemeType");
        themeTypeBuilder.A0(new v<TLPhoneToThemeEntity, x>() {
            @Override
            public x get(TLPhoneToThemeEntity entity) {
                return entity.$themeType_state;
            }

            @Override
            public void set(TLPhoneToThemeEntity entity, x value) {
                entity.$themeType_state = value;
            }
        });
        themeTypeBuilder.r0(false);
        themeTypeBuilder.B0(false);
        themeTypeBuilder.v0(false);
        themeTypeBuilder.x0(true);
        themeTypeBuilder.E0(false);
        s themeTypeField = themeTypeBuilder.k0();
        THEME_TYPE = new c<>(themeTypeField);

        g.d.u.x entityBuilder = new g.d.u.x<TLPhoneToThemeEntity>(TLPhoneToThemeEntity.class, "TLPhoneToTheme");
        entityBuilder.h(TLPhoneToTheme.class);
        entityBuilder.i(true);
        entityBuilder.l(false);
        entityBuilder.o(false);
        entityBuilder.q(false);
        entityBuilder.s(false);
        // Supplies fresh instances through the no-argument constructor.
        entityBuilder.j(new g.d.z.h.c<TLPhoneToThemeEntity>() {
            @Override
            public TLPhoneToThemeEntity get() {
                return new TLPhoneToThemeEntity();
            }
        });
        // Returns each entity's own proxy. Every instance creates its own $proxy, so proxies are
        // never shared.
        entityBuilder.m(new a<TLPhoneToThemeEntity, h_2<TLPhoneToThemeEntity>>() {
            @Override
            public h_2<TLPhoneToThemeEntity> apply(TLPhoneToThemeEntity entity) {
                return entity.$proxy;
            }
        });
        // All four attributes must be built before $TYPE is created from them.
        entityBuilder.a(THEME_TYPE);
        entityBuilder.a(ID);
        entityBuilder.a(PHONE_NUMBER);
        entityBuilder.a(THEME_ID);
        $TYPE = entityBuilder.f();
        // createFromParcel reads PARCELER only when it is called, so CREATOR can be built first.
        // PARCELER needs $TYPE, so it must be assigned after $TYPE.
        CREATOR = new Parcelable.Creator<TLPhoneToThemeEntity>() {
            @Override
            public TLPhoneToThemeEntity createFromParcel(final Parcel parcel) {
                return PARCELER.a(parcel);
            }

            @Override
            public TLPhoneToThemeEntity[] newArray(final int size) {
                // Required by Parcelable.Creator for typed arrays; the elements start as null.
                return new TLPhoneToThemeEntity[size];
            }
        };
        PARCELER = new io.requery.android.b<>($TYPE);
    }

    @Override
    public boolean equals(Object o) {
        // equals, hashCode and toString all delegate to $proxy, which keeps equals and hashCode
        // consistent.
        return o instanceof TLPhoneToThemeEntity && ((TLPhoneToThemeEntity) o).$proxy.equals($proxy);
    }

    @Override
    public long getId() {
        // Reads go through the proxy rather than straight to the field.
        return $proxy.o(ID);
    }

    @Override
    public String getPhoneNumber() {
        return $proxy.o(PHONE_NUMBER);
    }

    @Override
    public String getThemeId() {
        return $proxy.o(THEME_ID);
    }

    @Override
    public void setThemeId(String themeId) {
        // Writes go through the proxy, unlike the direct field accessors in the static block.
        $proxy.D(THEME_ID, themeId);
    }

    @Override
    public ThemeType getThemeType() {
        return $proxy.o(THEME_TYPE);
    }

    @Override
    public void setThemeType(ThemeType themeType) {
        $proxy.D(THEME_TYPE, themeType);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public void setId(long id) {
        $proxy.D(ID, id);
    }

    public void setPhoneNumber(String phoneNumber) {
        $proxy.D(PHONE_NUMBER, phoneNumber);
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing and createFromParcel both go through PARCELER, so both directions use the same
        // parceler.
        PARCELER.b(this, dest);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are set.
        return 0;
    }
}
