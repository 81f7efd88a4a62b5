/*
 * Maps a theme record onto requery's metadata model and lets it pass between Android components as
 * a Parcelable. The record has a string id, title, category, a premium flag and four one-to-one
 * links to theme resources. The static initializer builds each attribute with accessors for its
 * field and its load-state field, registers them in the $TYPE metadata, then builds the parceler
 * from that type. Public getters and setters never touch fields directly: they go through the
 * per-instance EntityProxy, which calls the accessors registered here. equals, hashCode, toString
 * and parcel writing all rely on that same proxy and type.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import android.os.Parcel;
import android.os.Parcelable;

import io.requery.CascadeAction;
import io.requery.ReferentialAction;
import io.requery.android.EntityParceler;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.Cardinality;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.StringAttribute;
import io.requery.meta.StringAttributeDelegate;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

/**
 * Implements TLTheme for callers and Parcelable so instances can be put in Intents or Bundles; the
 * persistence behavior lives in the static metadata rather than in instance code.
 */
public class TLThemeEntity implements TLTheme, Parcelable {

    /**
     * Foreign-key column expressions for the four resource links, typed as long, so queries can
     * compare against resource ids without loading the resource objects.
     */
    public final static QueryExpression<Long> THUMBNAIL_ID;
    /**
     * Relation attributes of the same names, typed as the resource object; these are the ones the
     * proxy reads and writes through the getters and setters.
     */
    public final static AttributeDelegate<TLThemeEntity, TLThemeResource> THUMBNAIL;
    public final static QueryExpression<Long> FULL_RESOURCE_ID;
    public final static AttributeDelegate<TLThemeEntity, TLThemeResource> FULL_RESOURCE;
    public final static QueryExpression<Long> PREVIEW_PHOTO_ID;
    public final static AttributeDelegate<TLThemeEntity, TLThemeResource> PREVIEW_PHOTO;
    public final static QueryExpression<Long> PREVIEW_VIDEO_ID;
    public final static AttributeDelegate<TLThemeEntity, TLThemeResource> PREVIEW_VIDEO;
    /**
     * String attributes are wrapped in StringAttributeDelegate so queries can apply string
     * operators to them.
     */
    public final static StringAttributeDelegate<TLThemeEntity, String> ID;
    public final static StringAttributeDelegate<TLThemeEntity, String> TITLE;
    public final static StringAttributeDelegate<TLThemeEntity, String> CATEGORY;
    /**
     * The flag is built with plain build() and wrapped in the generic delegate because it is not a
     * string.
     */
    public final static AttributeDelegate<TLThemeEntity, Boolean> PREMIUM;
    /**
     * Assembled at the end of the static block; the instance field $proxy reads it, so it is set
     * before any instance can be constructed.
     */
    public static final Type<TLThemeEntity> $TYPE;
    /**
     * Android's parcel factory; it forwards reading to PARCELER, which is assigned later in the
     * static block but only used when a parcel is actually read.
     */
    public static final Creator<TLThemeEntity> CREATOR;
    /**
     * Reads and writes the registered attributes of $TYPE to and from a Parcel.
     */
    static final EntityParceler<TLThemeEntity> PARCELER;

    // Per-property load state tracked by the requery proxy
    private PropertyState $category_state;
    private PropertyState $fullResource_state;
    private PropertyState $id_state;
    private PropertyState $premium_state;
    private PropertyState $previewPhoto_state;
    private PropertyState $previewVideo_state;
    private PropertyState $thumbnail_state;
    private PropertyState $title_state;

    /**
     * Raw backing values; only the Property accessors in the static block read or write them, so
     * code in this class should use the getters and setters to keep the proxy's state in step.
     */
    private String category;
    private TLThemeResource fullResource;
    private String id;
    /**
     * Primitive, so it reads false until set, unlike the string and resource fields, which start
     * as null.
     */
    private boolean premium;
    private TLThemeResource previewPhoto;
    private TLThemeResource previewVideo;
    private TLThemeResource thumbnail;
    private String title;

    /**
     * One proxy per entity, created with the type metadata; transient keeps it out of Java
     * serialization, and the Parcelable path is used instead.
     */
    private final transient EntityProxy<TLThemeEntity> $proxy = new EntityProxy(this, TLThemeEntity.$TYPE);

    // Requery attribute and type definitions
    static {
        // Each relation is declared twice under one name. The long-typed attribute is kept only as
        // a static constant and registered through addExpression(...). The TLThemeResource-typed one is
        // registered through addAttribute(...) and alone carries field and state accessors. Renaming one half
        // without the other splits the pair.
        Class longClass = long.class;
        // The column name "thumbnail" is shared with the resource-typed attribute below, so both
        // halves describe the same foreign-key column.
        AttributeBuilder thumbnailIdBuilder = new AttributeBuilder<>("thumbnail", longClass);
        thumbnailIdBuilder.setGenerated(false);
        thumbnailIdBuilder.setReadOnly(false);
        thumbnailIdBuilder.setLazy(false);
        // Nullable, so a theme may exist with no thumbnail resource.
        thumbnailIdBuilder.setNullable(true);
        thumbnailIdBuilder.setUnique(false);
        thumbnailIdBuilder.setForeignKey(true);
        thumbnailIdBuilder.setReferencedClass(TLThemeResourceEntity.class);
        // The referenced key is supplied lazily, so TLThemeResourceEntity's static fields are read
        // only when requery asks for them, not while this class is still initializing. Reading
        // TLThemeResourceEntity.ID directly here could find a half-initialized class if the two
        // entities' initializers reference each other.
        thumbnailIdBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        // Database-level referential action, applied to both delete and update of the referenced
        // resource row.
        ReferentialAction cascade = ReferentialAction.CASCADE;
        thumbnailIdBuilder.setDeleteAction(cascade);
        thumbnailIdBuilder.setUpdateAction(cascade);
        // Requery-level cascades: saving a theme also saves its linked resource, and deleting a
        // theme deletes it. Here the array is built by hand; the other builders pass the same two
        // actions as varargs, with the same effect.
        CascadeAction[] cascadeActions = new CascadeAction[2];
        CascadeAction saveAction = CascadeAction.SAVE;
        cascadeActions[0] = saveAction;
        CascadeAction deleteAction = CascadeAction.DELETE;
        cascadeActions[1] = deleteAction;
        thumbnailIdBuilder.setCascadeAction(cascadeActions);
        // Names the THEME attribute on the resource side as the other end of this relation, again
        // deferred through a Supplier.
        thumbnailIdBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        THUMBNAIL_ID = thumbnailIdBuilder.build();
        Object defaultAttribute = AttributeDelegate.Companion;
        AttributeBuilder thumbnailBuilder = new AttributeBuilder<>("thumbnail", TLThemeResource.class);
        // Direct field access, used by the proxy; because these accessors read the field and not
        // getThumbnail, a proxy get does not call back into the proxy.
        thumbnailBuilder.setProperty(new Property<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.thumbnail;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.thumbnail = resource;
            }
        });
        // Name of the TLTheme getter that this attribute corresponds to.
        thumbnailBuilder.setPropertyName("getThumbnail");
        // Stores the proxy's per-property state in $thumbnail_state; each attribute has its own
        // state field, so loading or changing one property does not mark the others.
        thumbnailBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$thumbnail_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$thumbnail_state = state;
            }
        });
        thumbnailBuilder.setGenerated(false);
        thumbnailBuilder.setReadOnly(false);
        thumbnailBuilder.setLazy(false);
        thumbnailBuilder.setNullable(true);
        thumbnailBuilder.setUnique(false);
        thumbnailBuilder.setForeignKey(true);
        thumbnailBuilder.setReferencedClass(TLThemeResourceEntity.class);
        thumbnailBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        thumbnailBuilder.setDeleteAction(cascade);
        thumbnailBuilder.setUpdateAction(cascade);
        thumbnailBuilder.setCascadeAction(saveAction, deleteAction);
        // One-to-one: each theme points to at most one resource per slot, and THEME on the
        // resource side is the matching reference back.
        Cardinality oneToOne = Cardinality.ONE_TO_ONE;
        thumbnailBuilder.setCardinality(oneToOne);
        thumbnailBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        // Built as a QueryAttribute and wrapped in AttributeDelegate, so THUMBNAIL serves both as
        // metadata and inside query expressions.
        QueryAttribute thumbnailAttribute = thumbnailBuilder.build();
        THUMBNAIL = new AttributeDelegate(thumbnailAttribute);
        // Same pattern as the thumbnail, for the full resource: a long foreign-key expression
        // followed by a resource-typed attribute under the same name.
        AttributeBuilder fullResourceIdBuilder = new AttributeBuilder<>("fullResource", longClass);
        fullResourceIdBuilder.setGenerated(false);
        fullResourceIdBuilder.setReadOnly(false);
        fullResourceIdBuilder.setLazy(false);
        fullResourceIdBuilder.setNullable(true);
        fullResourceIdBuilder.setUnique(false);
        fullResourceIdBuilder.setForeignKey(true);
        fullResourceIdBuilder.setReferencedClass(TLThemeResourceEntity.class);
        fullResourceIdBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        fullResourceIdBuilder.setDeleteAction(cascade);
        fullResourceIdBuilder.setUpdateAction(cascade);
        fullResourceIdBuilder.setCascadeAction(saveAction, deleteAction);
        fullResourceIdBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        FULL_RESOURCE_ID = fullResourceIdBuilder.build();
        AttributeBuilder fullResourceBuilder = new AttributeBuilder<>("fullResource", TLThemeResource.class);
        fullResourceBuilder.setProperty(new Property<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.fullResource;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.fullResource = resource;
            }
        });
        fullResourceBuilder.setPropertyName("getFullResource");
        fullResourceBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$fullResource_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$fullResource_state = state;
            }
        });
        fullResourceBuilder.setGenerated(false);
        fullResourceBuilder.setReadOnly(false);
        fullResourceBuilder.setLazy(false);
        fullResourceBuilder.setNullable(true);
        fullResourceBuilder.setUnique(false);
        fullResourceBuilder.setForeignKey(true);
        fullResourceBuilder.setReferencedClass(TLThemeResourceEntity.class);
        fullResourceBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        fullResourceBuilder.setDeleteAction(cascade);
        fullResourceBuilder.setUpdateAction(cascade);
        fullResourceBuilder.setCascadeAction(saveAction, deleteAction);
        fullResourceBuilder.setCardinality(oneToOne);
        fullResourceBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        QueryAttribute fullResourceAttribute = fullResourceBuilder.build();
        FULL_RESOURCE = new AttributeDelegate(fullResourceAttribute);
        // Preview photo link, built the same way as the two above; only the name, field and state
        // field differ.
        AttributeBuilder previewPhotoIdBuilder = new AttributeBuilder<>("previewPhoto", longClass);
        previewPhotoIdBuilder.setGenerated(false);
        previewPhotoIdBuilder.setReadOnly(false);
        previewPhotoIdBuilder.setLazy(false);
        previewPhotoIdBuilder.setNullable(true);
        previewPhotoIdBuilder.setUnique(false);
        previewPhotoIdBuilder.setForeignKey(true);
        previewPhotoIdBuilder.setReferencedClass(TLThemeResourceEntity.class);
        previewPhotoIdBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewPhotoIdBuilder.setDeleteAction(cascade);
        previewPhotoIdBuilder.setUpdateAction(cascade);
        previewPhotoIdBuilder.setCascadeAction(saveAction, deleteAction);
        previewPhotoIdBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        PREVIEW_PHOTO_ID = previewPhotoIdBuilder.build();
        AttributeBuilder previewPhotoBuilder = new AttributeBuilder<>("previewPhoto", TLThemeResource.class);
        previewPhotoBuilder.setProperty(new Property<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.previewPhoto;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.previewPhoto = resource;
            }
        });
        previewPhotoBuilder.setPropertyName("getPreviewPhoto");
        previewPhotoBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$previewPhoto_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$previewPhoto_state = state;
            }
        });
        previewPhotoBuilder.setGenerated(false);
        previewPhotoBuilder.setReadOnly(false);
        previewPhotoBuilder.setLazy(false);
        previewPhotoBuilder.setNullable(true);
        previewPhotoBuilder.setUnique(false);
        previewPhotoBuilder.setForeignKey(true);
        previewPhotoBuilder.setReferencedClass(TLThemeResourceEntity.class);
        previewPhotoBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewPhotoBuilder.setDeleteAction(cascade);
        previewPhotoBuilder.setUpdateAction(cascade);
        previewPhotoBuilder.setCascadeAction(saveAction, deleteAction);
        previewPhotoBuilder.setCardinality(oneToOne);
        previewPhotoBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        QueryAttribute previewPhotoAttribute = previewPhotoBuilder.build();
        PREVIEW_PHOTO = new AttributeDelegate(previewPhotoAttribute);
        // Preview video link, built like the others; both halves describe one column, so an option
        // set on one half and not the other leaves the two descriptions disagreeing.
        AttributeBuilder previewVideoIdBuilder = new AttributeBuilder<>("previewVideo", longClass);
        previewVideoIdBuilder.setGenerated(false);
        previewVideoIdBuilder.setReadOnly(false);
        previewVideoIdBuilder.setLazy(false);
        previewVideoIdBuilder.setNullable(true);
        previewVideoIdBuilder.setUnique(false);
        previewVideoIdBuilder.setForeignKey(true);
        previewVideoIdBuilder.setReferencedClass(TLThemeResourceEntity.class);
        previewVideoIdBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewVideoIdBuilder.setDeleteAction(cascade);
        previewVideoIdBuilder.setUpdateAction(cascade);
        previewVideoIdBuilder.setCascadeAction(saveAction, deleteAction);
        previewVideoIdBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        PREVIEW_VIDEO_ID = previewVideoIdBuilder.build();
        AttributeBuilder previewVideoBuilder = new AttributeBuilder<>("previewVideo", TLThemeResource.class);
        previewVideoBuilder.setProperty(new Property<TLThemeEntity, TLThemeResource>() {
            @Override
            public TLThemeResource get(TLThemeEntity entity) {
                return entity.previewVideo;
            }

            @Override
            public void set(TLThemeEntity entity, TLThemeResource resource) {
                entity.previewVideo = resource;
            }
        });
        previewVideoBuilder.setPropertyName("getPreviewVideo");
        previewVideoBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$previewVideo_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$previewVideo_state = state;
            }
        });
        previewVideoBuilder.setGenerated(false);
        previewVideoBuilder.setReadOnly(false);
        previewVideoBuilder.setLazy(false);
        previewVideoBuilder.setNullable(true);
        previewVideoBuilder.setUnique(false);
        previewVideoBuilder.setForeignKey(true);
        previewVideoBuilder.setReferencedClass(TLThemeResourceEntity.class);
        previewVideoBuilder.setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.ID;
            }
        });
        previewVideoBuilder.setDeleteAction(cascade);
        previewVideoBuilder.setUpdateAction(cascade);
        previewVideoBuilder.setCascadeAction(saveAction, deleteAction);
        previewVideoBuilder.setCardinality(oneToOne);
        previewVideoBuilder.setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TLThemeResourceEntity.THEME;
            }
        });
        QueryAttribute previewVideoAttribute = previewVideoBuilder.build();
        PREVIEW_VIDEO = new AttributeDelegate(previewVideoAttribute);
        // Only id is built with setKey(true) and buildString(), where the others use build() or buildString() without setKey.
        AttributeBuilder idBuilder = new AttributeBuilder<>("id", String.class);
        // String properties follow the same accessor pattern but set no foreign-key or cascade
        // options.
        idBuilder.setProperty(new Property<TLThemeEntity, String>() {
            @Override
            public String get(TLThemeEntity entity) {
                return entity.id;
            }

            @Override
            public void set(TLThemeEntity entity, String value) {
                entity.id = value;
            }
        });
        idBuilder.setPropertyName("getId");
        idBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$id_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$id_state = state;
            }
        });
        // Marks id as the primary key, so requery identifies, caches and updates themes by this
        // string; it is not generated, so the value has to be assigned by the caller before
        // inserting.
        idBuilder.setKey(true);
        idBuilder.setGenerated(false);
        idBuilder.setReadOnly(false);
        idBuilder.setLazy(false);
        idBuilder.setNullable(true);
        idBuilder.setUnique(false);
        StringAttribute idAttribute = idBuilder.buildString();
        ID = new StringAttributeDelegate(idAttribute);
        // Title is a plain nullable string column with no key or uniqueness constraint.
        AttributeBuilder titleBuilder = new AttributeBuilder<>("title", String.class);
        titleBuilder.setProperty(new Property<TLThemeEntity, String>() {
            @Override
            public String get(TLThemeEntity entity) {
                return entity.title;
            }

            @Override
            public void set(TLThemeEntity entity, String value) {
                entity.title = value;
            }
        });
        titleBuilder.setPropertyName("getTitle");
        titleBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$title_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$title_state = state;
            }
        });
        titleBuilder.setGenerated(false);
        titleBuilder.setReadOnly(false);
        titleBuilder.setLazy(false);
        titleBuilder.setNullable(true);
        titleBuilder.setUnique(false);
        StringAttribute titleAttribute = titleBuilder.buildString();
        TITLE = new StringAttributeDelegate(titleAttribute);
        // Category is built like title; because unique is false, many themes may share one
        // category value.
        AttributeBuilder categoryBuilder = new AttributeBuilder<>("category", String.class);
        categoryBuilder.setProperty(new Property<TLThemeEntity, String>() {
            @Override
            public String get(TLThemeEntity entity) {
                return entity.category;
            }

            @Override
            public void set(TLThemeEntity entity, String value) {
                entity.category = value;
            }
        });
        categoryBuilder.setPropertyName("getCategory");
        categoryBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$category_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$category_state = state;
            }
        });
        categoryBuilder.setGenerated(false);
        categoryBuilder.setReadOnly(false);
        categoryBuilder.setLazy(false);
        categoryBuilder.setNullable(true);
        categoryBuilder.setUnique(false);
        StringAttribute categoryAttribute = categoryBuilder.buildString();
        CATEGORY = new StringAttributeDelegate(categoryAttribute);
        // Premium is a primitive boolean, so its accessor offers both boxed (get/set) and
        // primitive (getBoolean/setBoolean) paths over the one field. Unlike the other attributes
        // it passes false to setNullable and sets no relation options.
        Class booleanClass = boolean.class;
        AttributeBuilder premiumBuilder = new AttributeBuilder<>("premium", booleanClass);
        premiumBuilder.setProperty(new BooleanProperty<TLThemeEntity>() {
            @Override
            public Boolean get(TLThemeEntity entity) {
                return entity.premium;
            }

            @Override
            public boolean getBoolean(TLThemeEntity entity) {
                return entity.premium;
            }

            @Override
            public void set(TLThemeEntity entity, Boolean value) {
                // Unboxing the Boolean here means a null value throws instead of being stored.
                entity.premium = value;
            }

            @Override
            public void setBoolean(TLThemeEntity entity, boolean value) {
                entity.premium = value;
            }
        });
        // Boolean getters use the "is" prefix, matching isPremium on TLTheme.
        premiumBuilder.setPropertyName("isPremium");
        premiumBuilder.setPropertyState(new Property<TLThemeEntity, PropertyState>() {
            @Override
            public PropertyState get(TLThemeEntity entity) {
                return entity.$premium_state;
            }

            @Override
            public void set(TLThemeEntity entity, PropertyState state) {
                entity.$premium_state = state;
            }
        });
        premiumBuilder.setGenerated(false);
        premiumBuilder.setReadOnly(false);
        premiumBuilder.setLazy(false);
        // Not nullable, matching the primitive field, which cannot hold null.
        premiumBuilder.setNullable(false);
        premiumBuilder.setUnique(false);
        QueryAttribute premiumAttribute = premiumBuilder.build();
        PREMIUM = new AttributeDelegate(premiumAttribute);
        // "TLTheme" is the type name given here. setBaseType(...) ties the entity to the TLTheme interface
        // it implements.
        TypeBuilder typeBuilder = new TypeBuilder<>(TLThemeEntity.class, "TLTheme");
        typeBuilder.setBaseType(TLTheme.class);
        // Cacheable, so requery may keep loaded themes in its entity cache keyed by id.
        typeBuilder.setCacheable(true);
        typeBuilder.setImmutable(false);
        typeBuilder.setReadOnly(false);
        // Not stateless, so the proxy tracks per-property state through the state fields declared
        // above.
        typeBuilder.setStateless(false);
        typeBuilder.setView(false);
        // Factory that requery calls to create empty instances when it materializes rows, before
        // filling fields through the accessors.
        typeBuilder.setFactory(new Supplier<TLThemeEntity>() {
            @Override
            public TLThemeEntity get() {
                return new TLThemeEntity();
            }
        });
        // Hands requery the instance's own proxy, which holds the state that the attribute
        // accessors update.
        typeBuilder.setProxyProvider(new Function<TLThemeEntity, EntityProxy<TLThemeEntity>>() {
            @Override
            public EntityProxy<TLThemeEntity> apply(TLThemeEntity entity) {
                return entity.$proxy;
            }
        });
        // Only the resource-typed relations and plain attributes go through addAttribute(...). The long-typed
        // relation halves follow through addExpression(...).
        typeBuilder.addAttribute(PREVIEW_VIDEO);
        typeBuilder.addAttribute(CATEGORY);
        typeBuilder.addAttribute(FULL_RESOURCE);
        typeBuilder.addAttribute(PREMIUM);
        typeBuilder.addAttribute(THUMBNAIL);
        typeBuilder.addAttribute(PREVIEW_PHOTO);
        typeBuilder.addAttribute(TITLE);
        typeBuilder.addAttribute(ID);
        typeBuilder.addExpression(PREVIEW_VIDEO_ID);
        typeBuilder.addExpression(THUMBNAIL_ID);
        typeBuilder.addExpression(FULL_RESOURCE_ID);
        typeBuilder.addExpression(PREVIEW_PHOTO_ID);
        // Built only after every attribute and expression has been added; PARCELER takes $TYPE, so
        // it has to be created after this line.
        $TYPE = typeBuilder.build();
        CREATOR = new Creator<TLThemeEntity>() {
            @Override
            public TLThemeEntity createFromParcel(Parcel in) {
                // Deferred to PARCELER, which is still null when CREATOR is assigned but is set in
                // the next statement, before any parcel can be read.
                return TLThemeEntity.PARCELER.readFromParcel(in);
            }

            @Override
            public TLThemeEntity[] newArray(int size) {
                // Slots start as null, as the Parcelable contract expects; the framework fills
                // them.
                return new TLThemeEntity[size];
            }
        };
        PARCELER = new EntityParceler<>($TYPE);
    }

    @Override
    public String getId() {
        // Reads through the proxy, which consults $id_state and the registered accessor instead of
        // returning the field directly.
        return (String) $proxy.get(ID);
    }

    /**
     * Writes through the proxy, so the change is recorded in $id_state as well as stored in the
     * field.
     */
    public void setId(String id) {
        $proxy.set(ID, id);
    }

    @Override
    public String getTitle() {
        return (String) $proxy.get(TITLE);
    }

    @Override
    public void setTitle(String title) {
        $proxy.set(TITLE, title);
    }

    @Override
    public String getCategory() {
        return (String) $proxy.get(CATEGORY);
    }

    @Override
    public void setCategory(String category) {
        $proxy.set(CATEGORY, category);
    }

    @Override
    public TLThemeResource getThumbnail() {
        // Returns the TLThemeResource the proxy holds for the thumbnail slot, or null when none is
        // linked, since the attribute is nullable.
        return (TLThemeResource) $proxy.get(THUMBNAIL);
    }

    public void setThumbnail(TLThemeResource thumbnail) {
        // Assigning through the proxy marks the relation as changed; with the SAVE cascade, saving
        // this theme also saves the assigned resource.
        $proxy.set(THUMBNAIL, thumbnail);
    }

    @Override
    public TLThemeResource getPreviewPhoto() {
        return (TLThemeResource) $proxy.get(PREVIEW_PHOTO);
    }

    public void setPreviewPhoto(TLThemeResource previewPhoto) {
        $proxy.set(PREVIEW_PHOTO, previewPhoto);
    }

    @Override
    public TLThemeResource getPreviewVideo() {
        return (TLThemeResource) $proxy.get(PREVIEW_VIDEO);
    }

    public void setPreviewVideo(TLThemeResource previewVideo) {
        $proxy.set(PREVIEW_VIDEO, previewVideo);
    }

    @Override
    public boolean isPremium() {
        // The proxy returns a boxed Boolean; the cast and return unbox it into the primitive
        // result.
        return (Boolean) $proxy.get(PREMIUM);
    }

    @Override
    public void setPremium(boolean premium) {
        // Autoboxes the primitive for the generic proxy call; the BooleanProperty accessor then
        // stores it back in the primitive field.
        $proxy.set(PREMIUM, premium);
    }

    @Override
    public TLThemeResource getFullResource() {
        return (TLThemeResource) $proxy.get(FULL_RESOURCE);
    }

    public void setFullResource(TLThemeResource fullResource) {
        $proxy.set(FULL_RESOURCE, fullResource);
    }

    @Override
    public String toString() {
        // Delegated to the proxy, so the text is produced by requery's proxy rather than by this
        // class.
        return $proxy.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two themes are equal only when the other object is also a TLThemeEntity and the proxies
        // compare equal, so a TLTheme of another class never equals this one.
        return obj instanceof TLThemeEntity && ((TLThemeEntity) obj).$proxy.equals($proxy);
    }

    @Override
    public int hashCode() {
        // Uses the same proxy as equals, so equal entities give equal hash codes.
        return $proxy.hashCode();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; the parceler writes the attribute values described by $TYPE, and
        // CREATOR reads them back through the same parceler.
        PARCELER.writeToParcel(this, dest);
    }
}
