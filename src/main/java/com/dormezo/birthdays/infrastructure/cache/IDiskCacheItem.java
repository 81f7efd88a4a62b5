/*
 * A single disk cache entry, pairing a source URL with its local path.
 */
package com.dormezo.birthdays.infrastructure.cache;

public interface IDiskCacheItem {
	public String getPath();

	public String getUrl();
}
