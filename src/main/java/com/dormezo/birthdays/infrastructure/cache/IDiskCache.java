/*
 * Contract for a disk cache keyed by URL that stores, returns and drops local file paths.
 */
package com.dormezo.birthdays.infrastructure.cache;

public interface IDiskCache {
	public IDiskCacheItem get(String url);
	public void drop(String url);
	public void put(String url, String absolutePath);
}
