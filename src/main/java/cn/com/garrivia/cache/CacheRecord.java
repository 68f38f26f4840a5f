/*
 * Mutable holder for one cache entry's URL, file path, ETag, modification time and stored data
 * type.
 */
package cn.com.garrivia.cache;

/**
 * 缓存元数据记录
 */
public final class CacheRecord {

    public String url;

    public String path;

    public String etag;

    public long lastModified;

    /**
     * 数据类名，用于反序列化
     */
    public String className;

    /**
     * 类型描述符，用于泛型类型的反序列化
     */
    public TypeDescriptor type;
}
