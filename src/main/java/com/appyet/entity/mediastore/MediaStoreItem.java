package com.appyet.entity.mediastore;

/**
 * One entry of the device's media: a group header (type 0), a file or a folder.
 */
public class MediaStoreItem {
	public int type;
	public String name;
	public String source;
	/** In milliseconds. */
	public long duration;
	public String path;
	public String thumbnailUri;
	/** The number of items in a folder. */
	public int count;
}
