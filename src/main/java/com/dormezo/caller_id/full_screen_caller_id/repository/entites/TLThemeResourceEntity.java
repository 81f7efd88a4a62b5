package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import android.os.Parcel;
import android.os.Parcelable;

import g.d.a;
import g.d.u.b;
import g.d.u.g_2;
import g.d.u.p;
import g.d.u.q;
import g.d.u.u;
import g.d.u.w;
import g.d.v.h_2;
import g.d.v.n;
import g.d.v.v;
import g.d.v.x;
import g.d.z.h.c;

public class TLThemeResourceEntity implements TLThemeResource, Parcelable {
	public static final g.d.u.a<TLThemeResourceEntity, TLTheme> THEME;
	public static final q<TLThemeResourceEntity, Long> ID;
	public static final g.d.u.v<TLThemeResourceEntity, String> URL;
	public static final q<TLThemeResourceEntity, Integer> WIDTH;
	public static final q<TLThemeResourceEntity, Integer> HEIGHT;
	public static final g.d.u.v<TLThemeResourceEntity, String> FORMAT;
	public static final g.d.u.v<TLThemeResourceEntity, String> DEVICE_FILE_PATH;
	public static final g.d.u.v<TLThemeResourceEntity, String> TYPE;
	public static final w<TLThemeResourceEntity> $TYPE;
	public static final Parcelable.Creator<TLThemeResourceEntity> CREATOR;
	static final io.requery.android.b<TLThemeResourceEntity> PARCELER;

	static {

		{
			// This class has no public setter for theme. The field is written only through this
			// accessor.
			b<TLThemeResourceEntity,TLTheme> builder = new b<>("theme", TLTheme.class);
			builder.y0(new v<TLThemeResourceEntity,TLTheme>() {
				@Override
				public TLTheme get(TLThemeResourceEntity instance) {
					return instance.theme;
				}

				@Override
				public void set(TLThemeResourceEntity instance, TLTheme value) {
					instance.theme = value;
				}
			});
			// The name passed here matches the getter declared below, as in every block. Keep the
			// two in step when renaming a getter.
			builder.z0("getTheme");
			// Each attribute keeps a separate state value in its own field, read and written
			// through this second accessor.
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.themeState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.themeState = value;
				}
			});
			builder.r0(false);
			builder.B0(true);
			builder.v0(false);
			builder.x0(true);
			builder.E0(true);
			builder.o0(a.SAVE);
			builder.n0(g_2.ONE_TO_ONE);
			THEME = builder.k0();
		}

		{
			// Uses long.class to match the primitive field. Width and height use Integer and may
			// stay null.
			b<TLThemeResourceEntity, Long> builder = new b<>("id", long.class);
			builder.y0(new n<TLThemeResourceEntity>() {
				@Override
				public Long get(TLThemeResourceEntity instance) {
					return instance.id;
				}

				// The field is a primitive long, so setting a null Long here throws
				// NullPointerException on unboxing.
				@Override
				public void set(TLThemeResourceEntity instance, Long value) {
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
			builder.z0("getId");
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.idState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.idState = value;
				}
			});
			builder.u0(true);
			builder.r0(true);
			builder.B0(true);
			builder.v0(false);
			builder.x0(false);
			builder.E0(false);
			p<TLThemeResourceEntity, Long> idAttribute = builder.l0();
			ID = new q<>(idAttribute);
		}

		{
			b<TLThemeResourceEntity, String> builder = new b<>("url", String.class);
			builder.y0(new v<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.url;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.url = value;
				}
			});
			builder.z0("getUrl");
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.urlState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.urlState = value;
				}
			});
			builder.r0(false);
			builder.B0(false);
			builder.v0(false);
			builder.x0(true);
			builder.E0(false);
			u<TLThemeResourceEntity, String> attribute = builder.m0();
			URL = new g.d.u.v<>(attribute);
		}

		{
			b<TLThemeResourceEntity, Integer> builder = new b<>("width", Integer.class);
			builder.y0(new v<TLThemeResourceEntity, Integer>() {
				@Override
				public Integer get(TLThemeResourceEntity instance) {
					return instance.width;
				}

				@Override
				public void set(TLThemeResourceEntity instance, Integer value) {
					instance.width = value;
				}
			});
			builder.z0("getWidth");
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.widthState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.widthState = value;
				}
			});
			builder.r0(false);
			builder.B0(false);
			builder.v0(false);
			builder.x0(true);
			builder.E0(false);
			p<TLThemeResourceEntity, Integer> attribute = builder.l0();
			WIDTH = new q<>(attribute);
		}

		{
			b<TLThemeResourceEntity, Integer> builder = new b<>("height", Integer.class);
			builder.y0(new v<TLThemeResourceEntity, Integer>() {
				@Override
				public Integer get(TLThemeResourceEntity instance) {
					return instance.height;
				}

				@Override
				public void set(TLThemeResourceEntity instance, Integer value) {
					instance.height = value;
				}
			});
			builder.z0("getHeight");
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.heightState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.heightState = value;
				}
			});
			builder.r0(false);
			builder.B0(false);
			builder.v0(false);
			builder.x0(true);
			builder.E0(false);
			p<TLThemeResourceEntity, Integer> attribute = builder.l0();
			HEIGHT = new q<>(attribute);
		}

		{
			b<TLThemeResourceEntity, String> builder = new b<>("format", String.class);
			builder.y0(new v<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.format;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.format = value;
				}
			});
			builder.z0("getFormat");
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.formatState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.formatState = value;
				}
			});
			builder.r0(false);
			builder.B0(false);
			builder.v0(false);
			builder.x0(true);
			builder.E0(false);
			u<TLThemeResourceEntity, String> attribute = builder.m0();
			FORMAT = new g.d.u.v<>(attribute);
		}

		{
			b<TLThemeResourceEntity, String> builder = new b<>("deviceFilePath", String.class);
			builder.y0(new v<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.deviceFilePath;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.deviceFilePath = value;
				}
			});
			builder.z0("getDeviceFilePath");
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.deviceFilePathState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.deviceFilePathState = value;
				}
			});
			builder.r0(false);
			builder.B0(false);
			builder.v0(false);
			builder.x0(true);
			builder.E0(false);
			u<TLThemeResourceEntity, String> attribute = builder.m0();
			DEVICE_FILE_PATH = new g.d.u.v<>(attribute);
		}

		{
			b<TLThemeResourceEntity, String> builder = new b<>("type", String.class);
			builder.y0(new v<TLThemeResourceEntity,String>() {
				@Override
				public String get(TLThemeResourceEntity instance) {
					return instance.type;
				}

				@Override
				public void set(TLThemeResourceEntity instance, String value) {
					instance.type = value;
				}
			});
			builder.z0("getType");
			builder.A0(new v<TLThemeResourceEntity, x>() {
				@Override
				public x get(TLThemeResourceEntity instance) {
					return instance.typeState;
				}

				@Override
				public void set(TLThemeResourceEntity instance, x value) {
					instance.typeState = value;
				}
			});
			builder.r0(false);
			builder.B0(false);
			builder.v0(false);
			builder.x0(true);
			builder.E0(false);
			u<TLThemeResourceEntity, String> attribute = builder.m0();
			TYPE = new g.d.u.v<>(attribute);
		}

		// Registers the entity under the name "TLThemeResource" together with the interface it
		// implements.
		g.d.u.x<TLThemeResourceEntity> builder = new g.d.u.x<>(TLThemeResourceEntity.class, "TLThemeResource");
		builder.h(TLThemeResource.class);
		builder.i(true);
		builder.l(false);
		builder.o(false);
		builder.q(false);
		builder.s(false);
		// Factory for empty instances, relying on the implicit no-arg constructor.
		builder.j(new c<TLThemeResourceEntity>() {
			@Override
			public TLThemeResourceEntity get() {
				return new TLThemeResourceEntity();
			}
		});
		// Lets the type reach each instance's proxy.
		builder.m(new g.d.z.h.a<TLThemeResourceEntity, h_2<TLThemeResourceEntity>>() {
			@Override
			public h_2<TLThemeResourceEntity> apply(TLThemeResourceEntity entity) {
				return entity.proxy;
			}
		});
		// Attributes are added through their static constants, so every block above must have run
		// before this point.
		builder.a(FORMAT);
		builder.a(DEVICE_FILE_PATH);
		builder.a(THEME);
		builder.a(WIDTH);
		builder.a(ID);
		builder.a(HEIGHT);
		builder.a(TYPE);
		builder.a(URL);
		$TYPE = builder.f();

		// Unpacking is handed to PARCELER. It is assigned later in this block, but always before
		// any parcel can be read.
		CREATOR = new Parcelable.Creator<TLThemeResourceEntity>() {
			@Override
			public TLThemeResourceEntity createFromParcel(Parcel source) {
				return TLThemeResourceEntity.PARCELER.a(source);
			}

			@Override
			public TLThemeResourceEntity[] newArray(int size) {
				return new TLThemeResourceEntity[size];
			}
		};

		// Built from $TYPE, so this line must stay after $TYPE is assigned. CREATOR above reads
		// PARCELER only when a parcel is unpacked, which is after this static block has finished.
		PARCELER = new io.requery.android.b<>($TYPE);
	}

	/**
	 * Each instance builds its proxy from $TYPE, which the static block has always set by then.
	 * Being transient keeps it out of Java serialization.
	 */
	private final transient h_2<TLThemeResourceEntity> proxy = new h_2<>(this, $TYPE);
	/**
	 * The Integer and String fields start as null and id starts as 0 until set.
	 */
	private String deviceFilePath;
	private String format;
	private Integer height;
	private long id;
	private TLTheme theme;
	private String type;
	private String url;
	private Integer width;
	private x deviceFilePathState;
	private x formatState;
	private x heightState;
	private x idState;
	private x themeState;
	private x typeState;
	private x urlState;
	private x widthState;

	/**
	 * Equality and hash both delegate to the proxy, so the equals/hashCode contract rests on a
	 * single source.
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
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Getters read through the proxy rather than the fields, so every read follows the proxy's
	 * handling of that attribute.
	 */
	@Override
	public String getDeviceFilePath() {
		return proxy.o(DEVICE_FILE_PATH);
	}

	@Override
	public String getFormat() {
		return proxy.o(FORMAT);
	}

	@Override
	public Integer getHeight() {
		return proxy.o(HEIGHT);
	}

	/**
	 * The result is unboxed to long, so a null from the proxy would throw NullPointerException.
	 */
	@Override
	public long getId() {
		return proxy.o(ID);
	}

	@Override
	public TLTheme getTheme() {
		return proxy.o(THEME);
	}

	@Override
	public String getType() {
		return proxy.o(TYPE);
	}

	@Override
	public String getUrl() {
		return proxy.o(URL);
	}

	@Override
	public Integer getWidth() {
		return proxy.o(WIDTH);
	}

	/**
	 * Setters also go through the proxy. The raw fields are written only by the static accessors.
	 */
	@Override
	public void setDeviceFilePath(String deviceFilePath) {
		proxy.D(DEVICE_FILE_PATH, deviceFilePath);
	}

	public void setFormat(String format) {
		proxy.D(FORMAT, format);
	}

	@Override
	public void setHeight(Integer height) {
		proxy.D(HEIGHT, height);
	}

	@Override
	public void setId(long id) {
		proxy.D(ID, id);
	}

	@Override
	public void setType(String type) {
		proxy.D(TYPE, type);
	}

	@Override
	public void setUrl(String url) {
		proxy.D(URL, url);
	}

	@Override
	public void setWidth(Integer width) {
		proxy.D(WIDTH, width);
	}

	@Override
	public String toString() {
		return proxy.toString();
	}

	/**
	 * Writing is left wholly to PARCELER, and flags are not passed on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		PARCELER.b(this, dest);
	}
}
