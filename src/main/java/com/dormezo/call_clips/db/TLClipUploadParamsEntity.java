/*
 * Stores clip upload parameters through the requery ORM under the entity name TLClipUploadParams.
 * It has four attributes: a key marked as primary key, the Amazon post parameters stored via
 * ClipAmazonParamsConverter, a file name, and a non-nullable expiration time. Each static
 * attribute delegate tells requery how to read and write a backing field and its PropertyState.
 * $TYPE bundles those attributes with a factory and a proxy accessor. The public getters and
 * setters route through the EntityProxy rather than the fields, and equality, hashing and toString
 * are delegated to the proxy as well.
 */
package com.dormezo.call_clips.db;

import com.dormezo.call_clips.db.converter.ClipAmazonParamsConverter;
import com.dormezo.web_services.responses.DCAmazonPostParams;

public class TLClipUploadParamsEntity implements TLClipUploadParams, io.requery.Persistable {

    /**
     * Primary key attribute that is not generated by the database, so its value must come from
     * setKey; the metadata still declares it nullable and not unique.
     */
    public static final io.requery.meta.StringAttributeDelegate<TLClipUploadParamsEntity,String> KEY =
        new io.requery.meta.StringAttributeDelegate<>(new io.requery.meta.AttributeBuilder<TLClipUploadParamsEntity, String>("key", String.class)
        .setProperty(new io.requery.proxy.Property<TLClipUploadParamsEntity, String>() {
            @Override
            public String get(TLClipUploadParamsEntity obj) {return obj.key; }
            @Override
            public void set(TLClipUploadParamsEntity obj, String value) {obj.key = value; }})
        .setPropertyName("getKey")
        .setPropertyState(new io.requery.proxy.Property<TLClipUploadParamsEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(TLClipUploadParamsEntity obj) {return obj.$key_state; }
            @Override
            public void set(TLClipUploadParamsEntity obj, io.requery.proxy.PropertyState value) {obj.$key_state = value; }})
        .setKey(true)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildString());

    /**
     * Persisted through ClipAmazonParamsConverter, which turns DCAmazonPostParams into a value the
     * database column can hold and back again.
     */
    public static final io.requery.meta.AttributeDelegate<TLClipUploadParamsEntity,DCAmazonPostParams> AMAZON_PARAMS =
        new io.requery.meta.AttributeDelegate<>(new io.requery.meta.AttributeBuilder<TLClipUploadParamsEntity, DCAmazonPostParams>("amazonParams", DCAmazonPostParams.class)
        .setProperty(new io.requery.proxy.Property<TLClipUploadParamsEntity, DCAmazonPostParams>() {
            @Override
            public DCAmazonPostParams get(TLClipUploadParamsEntity obj) {return obj.amazonParams; }
            @Override
            public void set(TLClipUploadParamsEntity obj, DCAmazonPostParams value) {obj.amazonParams = value; }})
        .setPropertyName("getAmazonParams")
        .setPropertyState(new io.requery.proxy.Property<TLClipUploadParamsEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(TLClipUploadParamsEntity obj) {return obj.$amazonParams_state; }
            @Override
            public void set(TLClipUploadParamsEntity obj, io.requery.proxy.PropertyState value) {obj.$amazonParams_state = value; }})
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setConverter(new ClipAmazonParamsConverter())
        .build());

    public static final io.requery.meta.StringAttributeDelegate<TLClipUploadParamsEntity,String> FILE_NAME =
        new io.requery.meta.StringAttributeDelegate<>(new io.requery.meta.AttributeBuilder<TLClipUploadParamsEntity, String>("fileName", String.class)
        .setProperty(new io.requery.proxy.Property<TLClipUploadParamsEntity, String>() {
            @Override
            public String get(TLClipUploadParamsEntity obj) {return obj.fileName; }
            @Override
            public void set(TLClipUploadParamsEntity obj, String value) {obj.fileName = value; }})
        .setPropertyName("getFileName")
        .setPropertyState(new io.requery.proxy.Property<TLClipUploadParamsEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(TLClipUploadParamsEntity obj) {return obj.$fileName_state; }
            @Override
            public void set(TLClipUploadParamsEntity obj, io.requery.proxy.PropertyState value) {obj.$fileName_state = value; }})
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildString());

    /**
     * Declared with the primitive long class and as non-nullable; LongProperty adds getLong and
     * setLong so requery can move the value without boxing.
     */
    public static final io.requery.meta.NumericAttributeDelegate<TLClipUploadParamsEntity,Long> EXPIRATION_TIME =
        new io.requery.meta.NumericAttributeDelegate<>(new io.requery.meta.AttributeBuilder<TLClipUploadParamsEntity, Long>("expirationTime", long.class)
        .setProperty(new io.requery.proxy.LongProperty<TLClipUploadParamsEntity>() {
            @Override
            public Long get(TLClipUploadParamsEntity obj) {return obj.expirationTime; }
            @Override
            public void set(TLClipUploadParamsEntity obj, Long value) {obj.expirationTime = value; }
            @Override
            public long getLong(TLClipUploadParamsEntity obj) {return obj.expirationTime; }
            @Override
            public void setLong(TLClipUploadParamsEntity obj, long value) {obj.expirationTime = value; }})
        .setPropertyName("getExpirationTime")
        .setPropertyState(new io.requery.proxy.Property<TLClipUploadParamsEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(TLClipUploadParamsEntity obj) {return obj.$expirationTime_state; }
            @Override
            public void set(TLClipUploadParamsEntity obj, io.requery.proxy.PropertyState value) {obj.$expirationTime_state = value; }})
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(false)
        .setUnique(false)
        .buildNumeric());

    /**
     * Entity model: cacheable and mutable. The factory lets requery build empty instances when
     * reading rows, and the proxy provider gives it each instance's $proxy.
     */
    public static final io.requery.meta.Type<TLClipUploadParamsEntity> $TYPE =
        new io.requery.meta.TypeBuilder<>(TLClipUploadParamsEntity.class, "TLClipUploadParams")
        .setBaseType(TLClipUploadParams.class)
        .setCacheable(true)
        .setImmutable(false)
        .setReadOnly(false)
        .setStateless(false)
        .setView(false)
        .setFactory(new io.requery.util.function.Supplier<TLClipUploadParamsEntity>() {
            @Override
            public TLClipUploadParamsEntity get() {
                return new TLClipUploadParamsEntity();
            }
        })
        .setProxyProvider(new io.requery.util.function.Function<TLClipUploadParamsEntity, io.requery.proxy.EntityProxy<TLClipUploadParamsEntity>>() {
            @Override
            public io.requery.proxy.EntityProxy<TLClipUploadParamsEntity> apply(TLClipUploadParamsEntity obj) {
                return obj.$proxy;
            }
        })
        .addAttribute(EXPIRATION_TIME)
        .addAttribute(FILE_NAME)
        .addAttribute(KEY)
        .addAttribute(AMAZON_PARAMS)
        .build();

    /**
     * Reads through the proxy rather than the field, so requery's state tracking covers every
     * access.
     */
    @Override
    public String getKey() {
          return $proxy.get(KEY);
    }

    @Override
    public void setKey(String key) {
          $proxy.set(KEY, key);
    }

    @Override
    public DCAmazonPostParams getAmazonParams() {
          return $proxy.get(AMAZON_PARAMS);
    }

    @Override
    public void setAmazonParams(DCAmazonPostParams amazonParams) {
          $proxy.set(AMAZON_PARAMS, amazonParams);
    }

    @Override
    public String getFileName() {
          return $proxy.get(FILE_NAME);
    }

    @Override
    public void setFileName(String fileName) {
          $proxy.set(FILE_NAME, fileName);
    }

    @Override
    public long getExpirationTime() {
          // The proxy returns a boxed Long, which is unboxed here to match the primitive return
          // type.
          return $proxy.get(EXPIRATION_TIME);
    }

    @Override
    public void setExpirationTime(long expirationTime) {
          // Setting through the proxy records the attribute as modified, so a later update writes
          // it.
          $proxy.set(EXPIRATION_TIME, expirationTime);
    }

    private DCAmazonPostParams amazonParams;
    private String key;
    private long expirationTime;
    private String fileName;
    /**
     * Transient, so Java serialization skips it; each instance builds its own proxy from $TYPE
     * when constructed.
     */
    private transient final io.requery.proxy.EntityProxy<TLClipUploadParamsEntity> $proxy = new io.requery.proxy.EntityProxy<>(this, $TYPE);
    /**
     * State slots read and written by the setPropertyState accessors declared above.
     */
    private io.requery.proxy.PropertyState $amazonParams_state ;
    private io.requery.proxy.PropertyState $expirationTime_state ;
    private io.requery.proxy.PropertyState $fileName_state ;
    private io.requery.proxy.PropertyState $key_state ;
    
    /**
     * Two entities are equal when their proxies compare equal; any other object type is never
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof TLClipUploadParamsEntity) {
            return ((TLClipUploadParamsEntity) obj).$proxy.equals(this.$proxy);
        }
        return false;
    }

    /**
     * Hashes the same proxy that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }
}
