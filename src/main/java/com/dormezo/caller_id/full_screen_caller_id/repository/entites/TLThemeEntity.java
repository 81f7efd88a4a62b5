package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import android.os.Parcel;
import android.os.Parcelable;

import g.d.k_2;
import g.d.u.a;
import g.d.u.b;
import g.d.u.g_2;
import g.d.u.s;
import g.d.u.t;
import g.d.u.u;
import g.d.u.w;
import g.d.v.h_2;
import g.d.v.v;
import g.d.v.x;
import g.d.z.h.c;

/**
 * Parcelable theme entity backed by $proxy. Callers read and write only through the accessors,
 * which consult per-attribute state. The raw fields are touched only by the accessor objects in
 * the static block.
 */
public class TLThemeEntity implements TLTheme, Parcelable {

    public final static t<Long> THUMBNAIL_ID;
    public final static g.d.u.c<TLThemeEntity, TLThemeResource> THUMBNAIL;
    public final static t<Long> FULL_RESOURCE_ID;
    public final static g.d.u.c<TLThemeEntity, TLThemeResource> FULL_RESOURCE;
    public final static t<Long> PREVIEW_PHOTO_ID;
    public final static g.d.u.c<TLThemeEntity, TLThemeResource> PREVIEW_PHOTO;
    public final static t<Long> PREVIEW_VIDEO_ID;
    public final static g.d.u.c<TLThemeEntity, TLThemeResource> PREVIEW_VIDEO;
    public final static g.d.u.v<TLThemeEntity, String> ID;
    public final static g.d.u.v<TLThemeEntity, String> TITLE;
    public final static g.d.u.v<TLThemeEntity, String> CATEGORY;
    public final static g.d.u.c<TLThemeEntity, Boolean> PREMIUM;
    public static final w<TLThemeEntity> $TYPE;
    public static final Creator<TLThemeEntity> CREATOR;
    static final io.requery.android.b<TLThemeEntity> PARCELER;

    // Per-property load state tracked by the requery proxy
    private x $category_state;
    private x $fullResource_state;
    private x $id_state;
    private x $premium_state;
    private x $previewPhoto_state;
    private x $previewVideo_state;
    private x $thumbnail_state;
    private x $title_state;

    private String category;
    private TLThemeResource fullResource;
    private String id;
    private boolean premium;
    private TLThemeResource previewPhoto;
    private TLThemeResource previewVideo;
    private TLThemeResource thumbnail;
    private String title;

    /**
     * Built from $TYPE, which the static block has already set by the time any instance exists.
     * All getters, setters, equals, hashCode and toString go through this object rather than the
     * fields.
     */
    private final transient h_2<TLThemeEntity> $proxy = new h_2(this, TLThemeEntity.$TYPE);

    // Requery attribute and type definitions
    static {
        // Each relation is declared twice under one name. The long-typed attribute is kept only as
        // a static constant and registered through c(...). The TLThemeResource-typed one is
        // registered through a(...) and alone carries field and state accessors. Renaming one half
        // without the other splits the pair.
        Class longClass = long.class;
        b thumbnailIdBuilder = new b<>("thumbnail", longClass);
        thumbnailIdBuilder.r0(false);
        thumbnailIdBuilder.B0(false);
        thumbnailIdBuilder.v0(false);
        thumbnailIdBuilder.x0(true);
        thumbnailIdBuilder.E0(false);
        thumbnailIdBuilder.q0(true);
        thumbnailIdBuilder.D0(TLThemeResourceEntity.class);
        // Supplied through get() so TLThemeResourceEntity.ID is read only when called, not during
        // this static block. A direct reference would be read mid-initialization and could see
        // null if that class refers back here. The same holds for each ID and THEME supplier
        // below.
        thumbnailIdBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        k_2 cascade = k_2.CASCADE;
        thumbnailIdBuilder.p0(cascade);
        thumbnailIdBuilder.F0(cascade);
        // This is the same SAVE, DELETE pair the other relations pass as varargs; the array form
        // changes nothing.
        g.d.a[] cascadeActions = new g.d.a[2];
        g.d.a saveAction = g.d.a.SAVE;
        cascadeActions[0] = saveAction;
        g.d.a deleteAction = g.d.a.DELETE;
        cascadeActions[1] = deleteAction;
        thumbnailIdBuilder.o0(cascadeActions);
        thumbnailIdBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        THUMBNAIL_ID = thumbnailIdBuilder.k0();
        Object defaultAttribute = g.d.u.c.f;
        b thumbnailBuilder = new b<>("thumbnail", TLThemeResource.class);
        // Reads and writes the raw field, bypassing $proxy. These calls belong to the attribute
        // machinery, not to callers.
        thumbnailBuilder.y0(new v<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.thumbnail;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.thumbnail = resource;
            }
        });
        // This string matches the getter name below; keep the two in step when renaming either.
        // Likewise "isPremium" for the boolean attribute.
        thumbnailBuilder.z0("getThumbnail");
        // Gives the attribute access to $thumbnail_state, one of the per-property state fields
        // declared above.
        thumbnailBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$thumbnail_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$thumbnail_state = state;
            }
        });
        thumbnailBuilder.r0(false);
        thumbnailBuilder.B0(false);
        thumbnailBuilder.v0(false);
        thumbnailBuilder.x0(true);
        thumbnailBuilder.E0(false);
        thumbnailBuilder.q0(true);
        thumbnailBuilder.D0(TLThemeResourceEntity.class);
        thumbnailBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        thumbnailBuilder.p0(cascade);
        thumbnailBuilder.F0(cascade);
        thumbnailBuilder.o0(saveAction, deleteAction);
        g_2 oneToOne = g_2.ONE_TO_ONE;
        thumbnailBuilder.n0(oneToOne);
        thumbnailBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        s thumbnailAttribute = thumbnailBuilder.k0();
        THUMBNAIL = new g.d.u.c(thumbnailAttribute);
        b fullResourceIdBuilder = new b<>("fullResource", longClass);
        fullResourceIdBuilder.r0(false);
        fullResourceIdBuilder.B0(false);
        fullResourceIdBuilder.v0(false);
        fullResourceIdBuilder.x0(true);
        fullResourceIdBuilder.E0(false);
        fullResourceIdBuilder.q0(true);
        fullResourceIdBuilder.D0(TLThemeResourceEntity.class);
        fullResourceIdBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        fullResourceIdBuilder.p0(cascade);
        fullResourceIdBuilder.F0(cascade);
        fullResourceIdBuilder.o0(saveAction, deleteAction);
        fullResourceIdBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        FULL_RESOURCE_ID = fullResourceIdBuilder.k0();
        b fullResourceBuilder = new b<>("fullResource", TLThemeResource.class);
        fullResourceBuilder.y0(new v<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.fullResource;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.fullResource = resource;
            }
        });
        fullResourceBuilder.z0("getFullResource");
        fullResourceBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$fullResource_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$fullResource_state = state;
            }
        });
        fullResourceBuilder.r0(false);
        fullResourceBuilder.B0(false);
        fullResourceBuilder.v0(false);
        fullResourceBuilder.x0(true);
        fullResourceBuilder.E0(false);
        fullResourceBuilder.q0(true);
        fullResourceBuilder.D0(TLThemeResourceEntity.class);
        fullResourceBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        fullResourceBuilder.p0(cascade);
        fullResourceBuilder.F0(cascade);
        fullResourceBuilder.o0(saveAction, deleteAction);
        fullResourceBuilder.n0(oneToOne);
        fullResourceBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        s fullResourceAttribute = fullResourceBuilder.k0();
        FULL_RESOURCE = new g.d.u.c(fullResourceAttribute);
        b previewPhotoIdBuilder = new b<>("previewPhoto", longClass);
        previewPhotoIdBuilder.r0(false);
        previewPhotoIdBuilder.B0(false);
        previewPhotoIdBuilder.v0(false);
        previewPhotoIdBuilder.x0(true);
        previewPhotoIdBuilder.E0(false);
        previewPhotoIdBuilder.q0(true);
        previewPhotoIdBuilder.D0(TLThemeResourceEntity.class);
        previewPhotoIdBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewPhotoIdBuilder.p0(cascade);
        previewPhotoIdBuilder.F0(cascade);
        previewPhotoIdBuilder.o0(saveAction, deleteAction);
        previewPhotoIdBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        PREVIEW_PHOTO_ID = previewPhotoIdBuilder.k0();
        b previewPhotoBuilder = new b<>("previewPhoto", TLThemeResource.class);
        previewPhotoBuilder.y0(new v<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.previewPhoto;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.previewPhoto = resource;
            }
        });
        previewPhotoBuilder.z0("getPreviewPhoto");
        previewPhotoBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$previewPhoto_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$previewPhoto_state = state;
            }
        });
        previewPhotoBuilder.r0(false);
        previewPhotoBuilder.B0(false);
        previewPhotoBuilder.v0(false);
        previewPhotoBuilder.x0(true);
        previewPhotoBuilder.E0(false);
        previewPhotoBuilder.q0(true);
        previewPhotoBuilder.D0(TLThemeResourceEntity.class);
        previewPhotoBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewPhotoBuilder.p0(cascade);
        previewPhotoBuilder.F0(cascade);
        previewPhotoBuilder.o0(saveAction, deleteAction);
        previewPhotoBuilder.n0(oneToOne);
        previewPhotoBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        s previewPhotoAttribute = previewPhotoBuilder.k0();
        PREVIEW_PHOTO = new g.d.u.c(previewPhotoAttribute);
        b previewVideoIdBuilder = new b<>("previewVideo", longClass);
        previewVideoIdBuilder.r0(false);
        previewVideoIdBuilder.B0(false);
        previewVideoIdBuilder.v0(false);
        previewVideoIdBuilder.x0(true);
        previewVideoIdBuilder.E0(false);
        previewVideoIdBuilder.q0(true);
        previewVideoIdBuilder.D0(TLThemeResourceEntity.class);
        previewVideoIdBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewVideoIdBuilder.p0(cascade);
        previewVideoIdBuilder.F0(cascade);
        previewVideoIdBuilder.o0(saveAction, deleteAction);
        previewVideoIdBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        PREVIEW_VIDEO_ID = previewVideoIdBuilder.k0();
        b previewVideoBuilder = new b<>("previewVideo", TLThemeResource.class);
        previewVideoBuilder.y0(new v<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.previewVideo;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.previewVideo = resource;
            }
        });
        previewVideoBuilder.z0("getPreviewVideo");
        previewVideoBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$previewVideo_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$previewVideo_state = state;
            }
        });
        previewVideoBuilder.r0(false);
        previewVideoBuilder.B0(false);
        previewVideoBuilder.v0(false);
        previewVideoBuilder.x0(true);
        previewVideoBuilder.E0(false);
        previewVideoBuilder.q0(true);
        previewVideoBuilder.D0(TLThemeResourceEntity.class);
        previewVideoBuilder.C0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewVideoBuilder.p0(cascade);
        previewVideoBuilder.F0(cascade);
        previewVideoBuilder.o0(saveAction, deleteAction);
        previewVideoBuilder.n0(oneToOne);
        previewVideoBuilder.w0(new c<a>() {
            @Override
            public a get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        s previewVideoAttribute = previewVideoBuilder.k0();
        PREVIEW_VIDEO = new g.d.u.c(previewVideoAttribute);
        // Only id is built with u0(true) and m0(), where the others use k0() or m0() without u0.
        b idBuilder = new b<>("id", String.class);
        idBuilder.y0(new v<TLThemeEntity, String>() {
            @Override
            public String get(TLThemeEntity entity) {
                return entity.id;
            }

            @Override
            public void set(TLThemeEntity entity, String value) {
                entity.id = value;
            }
        });
        idBuilder.z0("getId");
        idBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$id_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$id_state = state;
            }
        });
        idBuilder.u0(true);
        idBuilder.r0(false);
        idBuilder.B0(false);
        idBuilder.v0(false);
        idBuilder.x0(true);
        idBuilder.E0(false);
        u idAttribute = idBuilder.m0();
        ID = new g.d.u.v(idAttribute);
        b titleBuilder = new b<>("title", String.class);
        titleBuilder.y0(new v<TLThemeEntity, String>() {
            @Override
            public String get(TLThemeEntity entity) {
                return entity.title;
            }

            @Override
            public void set(TLThemeEntity entity, String value) {
                entity.title = value;
            }
        });
        titleBuilder.z0("getTitle");
        titleBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$title_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$title_state = state;
            }
        });
        titleBuilder.r0(false);
        titleBuilder.B0(false);
        titleBuilder.v0(false);
        titleBuilder.x0(true);
        titleBuilder.E0(false);
        u titleAttribute = titleBuilder.m0();
        TITLE = new g.d.u.v(titleAttribute);
        b categoryBuilder = new b<>("category", String.class);
        categoryBuilder.y0(new v<TLThemeEntity, String>() {
            @Override
            public String get(TLThemeEntity entity) {
                return entity.category;
            }

            @Override
            public void set(TLThemeEntity entity, String value) {
                entity.category = value;
            }
        });
        categoryBuilder.z0("getCategory");
        categoryBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$category_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$category_state = state;
            }
        });
        categoryBuilder.r0(false);
        categoryBuilder.B0(false);
        categoryBuilder.v0(false);
        categoryBuilder.x0(true);
        categoryBuilder.E0(false);
        u categoryAttribute = categoryBuilder.m0();
        CATEGORY = new g.d.u.v(categoryAttribute);
        // Premium is a primitive boolean, so its accessor offers both boxed (get/set) and
        // primitive (getBoolean/setBoolean) paths over the one field. Unlike the other attributes
        // it passes false to x0 and sets no relation options.
        Class booleanClass = boolean.class;
        b premiumBuilder = new b<>("premium", booleanClass);
        premiumBuilder.y0(new g.d.v.a<TLThemeEntity>() {
            @Override
            public Boolean get(TLThemeEntity entity) {
                return entity.premium;
            }

            @Override
            public boolean getBoolean(TLThemeEntity entity) {
                return entity.premium;
            }

            // Unboxing a null Boolean throws NullPointerException. The boxed and primitive setters
            // both write the same primitive field.
            @Override
            public void set(TLThemeEntity entity, Boolean value) {
                entity.premium = value;
            }

            @Override
            public void setBoolean(TLThemeEntity entity, boolean value) {
                entity.premium = value;
            }
        });
        premiumBuilder.z0("isPremium");
        premiumBuilder.A0(new v<TLThemeEntity, x>() {
            @Override
            public x get(TLThemeEntity entity) {
                return entity.$premium_state;
            }

            @Override
            public void set(TLThemeEntity entity, x state) {
                entity.$premium_state = state;
            }
        });
        premiumBuilder.r0(false);
        premiumBuilder.B0(false);
        premiumBuilder.v0(false);
        premiumBuilder.x0(false);
        premiumBuilder.E0(false);
        s premiumAttribute = premiumBuilder.k0();
        PREMIUM = new g.d.u.c(premiumAttribute);
        // "TLTheme" is the type name given here. h(...) ties the entity to the TLTheme interface
        // it implements.
        g.d.u.x typeBuilder = new g.d.u.x<>(TLThemeEntity.class, "TLTheme");
        typeBuilder.h(TLTheme.class);
        typeBuilder.i(true);
        typeBuilder.l(false);
        typeBuilder.o(false);
        typeBuilder.q(false);
        typeBuilder.s(false);
        // Factory handed to the type. Each call yields a fresh entity with its own $proxy.
        typeBuilder.j(new c<TLThemeEntity>() {
            @Override
            public TLThemeEntity get() {
                return new TLThemeEntity();
            }
        });
        // Lets the type reach an entity's proxy without going through its accessors.
        typeBuilder.m(new g.d.z.h.a<TLThemeEntity, h_2<TLThemeEntity>>() {
            @Override
            public h_2<TLThemeEntity> apply(TLThemeEntity entity) {
                return entity.$proxy;
            }
        });
        // Only the resource-typed relations and plain attributes go through a(...). The long-typed
        // relation halves follow through c(...).
        typeBuilder.a(PREVIEW_VIDEO);
        typeBuilder.a(CATEGORY);
        typeBuilder.a(FULL_RESOURCE);
        typeBuilder.a(PREMIUM);
        typeBuilder.a(THUMBNAIL);
        typeBuilder.a(PREVIEW_PHOTO);
        typeBuilder.a(TITLE);
        typeBuilder.a(ID);
        typeBuilder.c(PREVIEW_VIDEO_ID);
        typeBuilder.c(THUMBNAIL_ID);
        typeBuilder.c(FULL_RESOURCE_ID);
        typeBuilder.c(PREVIEW_PHOTO_ID);
        $TYPE = typeBuilder.f();
        // Android looks up this static field by the exact name CREATOR to rebuild instances from a
        // Parcel.
        CREATOR = new Creator<TLThemeEntity>() {
            @Override
            public TLThemeEntity createFromParcel(Parcel in) {
                return TLThemeEntity.PARCELER.a(in);
            }

            @Override
            public TLThemeEntity[] newArray(int size) {
                return new TLThemeEntity[size];
            }
        };
        // Must stay after $TYPE is built, since it is constructed from $TYPE. CREATOR above reads
        // PARCELER only when a parcel is read, so its earlier assignment is harmless.
        PARCELER = new io.requery.android.b<>($TYPE);
    }

    @Override
    public String getId() {
        // Goes through the proxy so attribute state is honoured; reading the id field directly
        // would bypass it.
        return (String) $proxy.o(ID);
    }

    public void setId(String id) {
        // All setters route through the proxy rather than assigning the field.
        $proxy.D(ID, id);
    }

    @Override
    public String getTitle() {
        return (String) $proxy.o(TITLE);
    }

    @Override
    public void setTitle(String title) {
        $proxy.D(TITLE, title);
    }

    @Override
    public String getCategory() {
        return (String) $proxy.o(CATEGORY);
    }

    @Override
    public void setCategory(String category) {
        $proxy.D(CATEGORY, category);
    }

    @Override
    public TLThemeResource getThumbnail() {
        return (TLThemeResource) $proxy.o(THUMBNAIL);
    }

    public void setThumbnail(TLThemeResource thumbnail) {
        $proxy.D(THUMBNAIL, thumbnail);
    }

    @Override
    public TLThemeResource getPreviewPhoto() {
        return (TLThemeResource) $proxy.o(PREVIEW_PHOTO);
    }

    public void setPreviewPhoto(TLThemeResource previewPhoto) {
        $proxy.D(PREVIEW_PHOTO, previewPhoto);
    }

    @Override
    public TLThemeResource getPreviewVideo() {
        return (TLThemeResource) $proxy.o(PREVIEW_VIDEO);
    }

    public void setPreviewVideo(TLThemeResource previewVideo) {
        $proxy.D(PREVIEW_VIDEO, previewVideo);
    }

    @Override
    public boolean isPremium() {
        // The cast unboxes to boolean, so a null from the proxy throws NullPointerException here
        // instead of returning false.
        return (Boolean) $proxy.o(PREMIUM);
    }

    @Override
    public void setPremium(boolean premium) {
        $proxy.D(PREMIUM, premium);
    }

    @Override
    public TLThemeResource getFullResource() {
        return (TLThemeResource) $proxy.o(FULL_RESOURCE);
    }

    public void setFullResource(TLThemeResource fullResource) {
        $proxy.D(FULL_RESOURCE, fullResource);
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided entirely by the proxies. Any TLTheme that is not a TLThemeEntity is
        // never equal, even with matching values.
        return obj instanceof TLThemeEntity && ((TLThemeEntity) obj).$proxy.equals($proxy);
    }

    @Override
    public int hashCode() {
        // Uses the same proxy as equals, so equal entities give equal hashes.
        return $proxy.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PARCELER.b(this, dest);
    }
}
