/*
 * Holds the shared keys and codes. The *_TAG strings name the Intent extras that
 * WobookReader.Builder.start() writes, and the *_EVENT values are Handler message codes.
 */
package com.belnotix.wobookreader.utils;

public final class Constant {
	
	public static final Constant INSTANCE = new Constant();
	
	public static final String READER_KEY_TAG = "READER_KEY";
	
	public static final String BASE_URL_TAG = "BASE_URL";

	public static final String ROAD_TAG = "ROAD";

	public static final String COLOR_TAG = "COLOR";

	public static final String PATH_TAG = "PATH";

	public static final String WOKEY_KEY_TAG = "WOKEY";
	
	public static final int NOT_POSITIONED = -1;
	
	public static final int LOAD_TILES = 2;

	/**
	 * This value is the msg.what that LoadLargePicture sends. It must stay different from
	 * LOAD_THUMBNAIL_ID_EVENT so a handler can tell the two events apart.
	 */
	public static final int LOAD_LARGE_PICTURE_ID_EVENT = 0;

	public static final int LOAD_THUMBNAIL_ID_EVENT = 1;
	
	
	private Constant() {
	}
}
