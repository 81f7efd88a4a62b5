/*
 * Maps theme resource records to a database table through requery and lets them cross Android
 * component boundaries as Parcelables. The static initializer builds one attribute descriptor per
 * column. Each descriptor pairs direct field accessors with a PropertyState slot, and all of them
 * are assembled into $TYPE, which the per-instance proxy and the parceler both depend on. Every
 * public getter and setter goes through the EntityProxy rather than touching fields, so requery
 * can track loading and modification. Equality, hashing and toString delegate to that proxy as
 * well.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import android.os.Parcel;
import android.os.Parcelable;

import io.requery.CascadeAction;
import io.requery.android.EntityParceler;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.Cardinality;
import io.requery.meta.NumericAttribute;
import io.requery.meta.NumericAttributeDelegate;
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

public class TLThemeResourceEntity implements TLThemeResource, Parcelable {
	/**
	 * Relationship to the owning theme; unlike the other columns it is not wrapped in a delegate,
	 * because it is built with plain build() rather than a numeric or string builder.
	 */
	public static final Attribute<TLThemeResourceEntity, TLTheme> THEME;
	public static final NumericAttributeDelegate<TLThemeResourceEntity, Long> ID;
	public static final StringAttributeDelegate<TLThemeResourceEntity, String> URL;
	public static final NumericAttributeDelegate<TLThemeResourceEntity, Integer> WIDTH;
	public static final NumericAttributeDelegate<TLThemeResourceEntity, Integer> HEIGHT;
	public static final StringAttributeDelegate<TLThemeResourceEntity, String> FORMAT;
	public static final StringAttributeDelegate<TLThemeResourceEntity, String> DEVICE_FILE_PATH;
	public static final StringAttributeDelegate<TLThemeResourceEntity, String> TYPE;
	/**
	 * Entity metadata for the whole class. It must be fully built before any instance exists,
	 * because each instance's proxy field initializer passes it to the EntityProxy constructor.
	 */
	public static final Type<TLThemeResourceEntity> $TYPE;
	public static final Parcelable.Creator<TLThemeResourceEntity> CREATOR;
	/**
	 * Converts entities to and from Parcels using $TYPE's attributes; it is assigned last in the
	 * static block, after $TYPE exists.
	 */
	static final EntityParceler<TLThemeResourceEntity> PARCELER;

	static {

		{
			// Each block below follows the same pattern: a builder named after the column, a
			// Property that reads and writes the raw field, and a second Property exposing the
			// field's PropertyState so the proxy can record whether the value is loaded or
			// changed.
			AttributeBuilder<TLThemeResourceEntity,TLTheme> builder = new AttributeBuilder<>("theme", TLTheme.class);
			builder.setProperty(new Property<TLThemeResourceEntity,TLTheme>() {
				@Override
				public TLTheme get(TLThemeResourceEntity instance) {
					return instance.theme;
				}

				@Override
				public void set(TLThemeResourceEntity instance, TLTheme value) {
					instance.theme = value;
				}
			});
			// Name of the accessor method requery associates with this attribute.
			builder.setPropertyName("getTheme");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.themeState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.themeState = value;
				}
			});
			// The referenced theme comes from elsewhere and is read-only here; SAVE cascade means
			// persisting this resource also persists the theme it points at.
			builder.setGenerated(false);
			builder.setReadOnly(true);
			builder.setLazy(false);
			builder.setNullable(true);
			// Unique together with ONE_TO_ONE allows at most one resource row to reference a given
			// theme; null is permitted, so a resource may have no theme.
			builder.setUnique(true);
			builder.setCascadeAction(CascadeAction.SAVE);
			builder.setCardinality(Cardinality.ONE_TO_ONE);
			THEME = builder.build();
		}

		{
			// Registered with primitive long.class, and the LongProperty adds getLong/setLong so
			// requery can move the key without boxing.
			AttributeBuilder<TLThemeResourceEntity, Long> builder = new AttributeBuilder<>("id", long.class);
			builder.setProperty(new LongProperty<TLThemeResourceEntity>() {
				@Override
				public Long get(TLThemeResourceEntity instance) {
					return instance.id;
				}

				@Override
				public void set(TLThemeResourceEntity instance, Long value) {
					// Unboxes the incoming Long, so a null value throws NullPointerException; this
					// matches setNullable(false) below.
					instance.id = value;
				}

				@Override
				public void setLong(TLThemeResourceEntity instance, long value) {
					instance.id = value;
				}

				@Override
				public long getLong(TLThemeResourceEntity instance) {
					return instance.id;
				}
			});
			builder.setPropertyName("getId");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.idState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.idState = value;
				}
			});
			// Primary key assigned by the database on insert; until then the primitive field holds
			// its default of 0.
			builder.setKey(true);
			builder.setGenerated(true);
			builder.setReadOnly(true);
			builder.setLazy(false);
			builder.setNullable(false);
			builder.setUnique(false);
			NumericAttribute<TLThemeResourceEntity, Long> idAttribute = builder.buildNumeric();
			ID = new NumericAttributeDelegate<>(idAttribute);
		}

		{
			AttributeBuilder<TLThemeResourceEntity, String> builder = new AttributeBuilder<>("url", String.class);
			builder.setProperty(new Property<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.url;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.url = value;
				}
			});
			builder.setPropertyName("getUrl");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.urlState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.urlState = value;
				}
			});
			builder.setGenerated(false);
			builder.setReadOnly(false);
			builder.setLazy(false);
			builder.setNullable(true);
			builder.setUnique(false);
			// buildString yields a string attribute with text-specific query operators; the
			// delegate exposes it for building queries against this column.
			StringAttribute<TLThemeResourceEntity, String> attribute = builder.buildString();
			URL = new StringAttributeDelegate<>(attribute);
		}

		{
			// Width and height use boxed Integer so a missing dimension can be stored and returned
			// as null, unlike the primitive id.
			AttributeBuilder<TLThemeResourceEntity, Integer> builder = new AttributeBuilder<>("width", Integer.class);
			builder.setProperty(new Property<TLThemeResourceEntity, Integer>() {
				@Override
				public Integer get(TLThemeResourceEntity instance) {
					return instance.width;
				}

				@Override
				public void set(TLThemeResourceEntity instance, Integer value) {
					instance.width = value;
				}
			});
			builder.setPropertyName("getWidth");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.widthState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.widthState = value;
				}
			});
			builder.setGenerated(false);
			builder.setReadOnly(false);
			builder.setLazy(false);
			builder.setNullable(true);
			builder.setUnique(false);
			NumericAttribute<TLThemeResourceEntity, Integer> attribute = builder.buildNumeric();
			WIDTH = new NumericAttributeDelegate<>(attribute);
		}

		{
			AttributeBuilder<TLThemeResourceEntity, Integer> builder = new AttributeBuilder<>("height", Integer.class);
			builder.setProperty(new Property<TLThemeResourceEntity, Integer>() {
				@Override
				public Integer get(TLThemeResourceEntity instance) {
					return instance.height;
				}

				@Override
				public void set(TLThemeResourceEntity instance, Integer value) {
					instance.height = value;
				}
			});
			builder.setPropertyName("getHeight");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.heightState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.heightState = value;
				}
			});
			builder.setGenerated(false);
			builder.setReadOnly(false);
			builder.setLazy(false);
			builder.setNullable(true);
			builder.setUnique(false);
			NumericAttribute<TLThemeResourceEntity, Integer> attribute = builder.buildNumeric();
			HEIGHT = new NumericAttributeDelegate<>(attribute);
		}

		{
			// Format, device file path and type are all plain nullable, non-unique, writable text
			// columns configured identically to url.
			AttributeBuilder<TLThemeResourceEntity, String> builder = new AttributeBuilder<>("format", String.class);
			builder.setProperty(new Property<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.format;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.format = value;
				}
			});
			builder.setPropertyName("getFormat");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.formatState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.formatState = value;
				}
			});
			builder.setGenerated(false);
			builder.setReadOnly(false);
			builder.setLazy(false);
			builder.setNullable(true);
			builder.setUnique(false);
			StringAttribute<TLThemeResourceEntity, String> attribute = builder.buildString();
			FORMAT = new StringAttributeDelegate<>(attribute);
		}

		{
			AttributeBuilder<TLThemeResourceEntity, String> builder = new AttributeBuilder<>("deviceFilePath", String.class);
			builder.setProperty(new Property<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.deviceFilePath;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.deviceFilePath = value;
				}
			});
			builder.setPropertyName("getDeviceFilePath");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.deviceFilePathState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.deviceFilePathState = value;
				}
			});
			builder.setGenerated(false);
			builder.setReadOnly(false);
			builder.setLazy(false);
			builder.setNullable(true);
			builder.setUnique(false);
			StringAttribute<TLThemeResourceEntity, String> attribute = builder.buildString();
			DEVICE_FILE_PATH = new StringAttributeDelegate<>(attribute);
		}

		{
			AttributeBuilder<TLThemeResourceEntity, String> builder = new AttributeBuilder<>("type", String.class);
			builder.setProperty(new Property<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.type;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.type = value;
				}
			});
			builder.setPropertyName("getType");
			builder.setPropertyState(new Property<TLThemeResourceEntity, PropertyState>() {
				@Override
				public PropertyState get(TLThemeResourceEntity instance) {
					return instance.typeState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, PropertyState value) {
					instance.typeState = value;
				}
			});
			builder.setGenerated(false);
			builder.setReadOnly(false);
			builder.setLazy(false);
			builder.setNullable(true);
			builder.setUnique(false);
			StringAttribute<TLThemeResourceEntity, String> attribute = builder.buildString();
			TYPE = new StringAttributeDelegate<>(attribute);
		}

		// "TLThemeResource" is the entity name requery uses for this type, with the interface
		// registered as its base type below.
		TypeBuilder<TLThemeResourceEntity> builder = new TypeBuilder<>(TLThemeResourceEntity.class, "TLThemeResource");
		builder.setBaseType(TLThemeResource.class);
		// Cacheable lets requery keep loaded instances in its entity cache and reuse them for the
		// same key.
		builder.setCacheable(true);
		builder.setImmutable(false);
		builder.setReadOnly(false);
		// Not stateless, so the proxy keeps the per-attribute PropertyState values the builders
		// above wired up.
		builder.setStateless(false);
		builder.setView(false);
		// Factory requery calls whenever it needs a fresh instance, for example when materialising
		// a query row or reading one back from a Parcel.
		builder.setFactory(new Supplier<TLThemeResourceEntity>() {
			@Override
			public TLThemeResourceEntity get() {
				return new TLThemeResourceEntity();
			}
		});
		// Hands requery the instance's own proxy instead of a new one, so state set through
		// getters and setters and state set by requery stay in one place.
		builder.setProxyProvider(new Function<TLThemeResourceEntity, EntityProxy<TLThemeResourceEntity>>() {
			@Override
			public EntityProxy<TLThemeResourceEntity> apply(TLThemeResourceEntity entity) {
				return entity.proxy;
			}
		});
		// Only attributes added here become part of $TYPE; a new column needs both a builder block
		// and a line in this list.
		builder.addAttribute(FORMAT);
		builder.addAttribute(DEVICE_FILE_PATH);
		builder.addAttribute(THEME);
		builder.addAttribute(WIDTH);
		builder.addAttribute(ID);
		builder.addAttribute(HEIGHT);
		builder.addAttribute(TYPE);
		builder.addAttribute(URL);
		$TYPE = builder.build();

		// Android locates this static field by name to rebuild entities from a Parcel. It reads
		// PARCELER only when called, by which time the static block has finished and the field is
		// set.
		CREATOR = new Parcelable.Creator<TLThemeResourceEntity>() {
			@Override
			public TLThemeResourceEntity createFromParcel(Parcel source) {
				return TLThemeResourceEntity.PARCELER.readFromParcel(source);
			}

			@Override
			public TLThemeResourceEntity[] newArray(int size) {
				return new TLThemeResourceEntity[size];
			}
		};

		// Built after $TYPE because the parceler walks that type's attributes to decide what to
		// write and read.
		PARCELER = new EntityParceler<>($TYPE);
	}

	/**
	 * Transient so Java serialization skips it; one proxy per instance, bound to this object and
	 * the shared $TYPE.
	 */
	private final transient EntityProxy<TLThemeResourceEntity> proxy = new EntityProxy<>(this, $TYPE);
	private String deviceFilePath;
	private String format;
	private Integer height;
	private long id;
	private TLTheme theme;
	private String type;
	private String url;
	private Integer width;
	/**
	 * State slots read and written only through the property-state accessors registered in the
	 * static block; the proxy consults them to tell unloaded, loaded and modified values apart.
	 */
	private PropertyState deviceFilePathState;
	private PropertyState formatState;
	private PropertyState heightState;
	private PropertyState idState;
	private PropertyState themeState;
	private PropertyState typeState;
	private PropertyState urlState;
	private PropertyState widthState;

	/**
	 * Two entities are equal when their proxies compare equal, so field values are never compared
	 * directly here; hashCode uses the same proxy to stay consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof TLThemeResourceEntity && ((TLThemeResourceEntity) obj).proxy.equals(proxy);
	}

	@Override
	public int hashCode() {
		return proxy.hashCode();
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Getters read through the proxy so requery can supply or track the value; reading the field
	 * directly would skip that.
	 */
	@Override
	public String getDeviceFilePath() {
		return proxy.get(DEVICE_FILE_PATH);
	}

	@Override
	public String getFormat() {
		return proxy.get(FORMAT);
	}

	@Override
	public Integer getHeight() {
		return proxy.get(HEIGHT);
	}

	@Override
	public long getId() {
		return proxy.get(ID);
	}

	@Override
	public TLTheme getTheme() {
		return proxy.get(THEME);
	}

	@Override
	public String getType() {
		return proxy.get(TYPE);
	}

	@Override
	public String getUrl() {
		return proxy.get(URL);
	}

	@Override
	public Integer getWidth() {
		return proxy.get(WIDTH);
	}

	/**
	 * Setters write through the proxy so the change is recorded in the matching PropertyState and
	 * picked up on the next save.
	 */
	@Override
	public void setDeviceFilePath(String deviceFilePath) {
		proxy.set(DEVICE_FILE_PATH, deviceFilePath);
	}

	public void setFormat(String format) {
		proxy.set(FORMAT, format);
	}

	@Override
	public void setHeight(Integer height) {
		proxy.set(HEIGHT, height);
	}

	/**
	 * Routed through the proxy like the other setters even though the key attribute is marked
	 * generated and read-only.
	 */
	@Override
	public void setId(long id) {
		proxy.set(ID, id);
	}

	@Override
	public void setType(String type) {
		proxy.set(TYPE, type);
	}

	@Override
	public void setUrl(String url) {
		proxy.set(URL, url);
	}

	@Override
	public void setWidth(Integer width) {
		proxy.set(WIDTH, width);
	}

	@Override
	public String toString() {
		return proxy.toString();
	}

	/**
	 * The flags argument is not used; PARCELER writes the attribute values of $TYPE, which
	 * createFromParcel in CREATOR reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		PARCELER.writeToParcel(this, dest);
	}
}
