/*
 * Starts ReaderActivity through a fluent builder. The shared INSTANCE's with() checks the context
 * and returns a Builder. The Builder's setters can be called in any order, and start() copies all
 * six values into Intent extras under the Constant keys, even those left null, before launching
 * the activity. When the context is not an Activity, the new-task flag is added.
 */
package com.belnotix.wobookreader.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belnotix.wobookreader.ReaderActivity;
import com.belnotix.wobookreader.utils.Constant;

public final class WobookReader {
	
	public static final WobookReader INSTANCE = new WobookReader();
	
	private WobookReader() { }
	
	/**
	 * The Activity overload and the Context overload do the same work. Each throws
	 * IllegalStateException on null.
	 */
	public final Builder with(Activity activity) {
		if (activity != null) {
			return new Builder(activity);
		}
		else {
			throw new IllegalStateException("Invalid Context");
		}
	}
	
	public final Builder with(Context ctx) {
		if (ctx != null) {
			return new Builder(ctx);
		}
		else {
			throw new IllegalStateException("Invalid Context");
		}
	}
	
	/**
	 * The Builder can also be made directly with its public constructor, so it can hold a null
	 * context that with() would have rejected.
	 */
	public static final class Builder {
		
		private Context ctx;
		
		private String readerKey;
		
		private String baseUrl;

		private String road;

		private String primaryColor;

		private String localPath;

		private String wokey;
		
		public Builder(Context context) {
			ctx = context;
		}
		
		public final Builder baseUrl(String url) {
			baseUrl = url;
			return this;
		}

		/**
		 * The path and the wokey are set together and are always sent as a pair.
		 */
		public final Builder localPath(String path, String wokey) {
			localPath = path;
			this.wokey = wokey;
			return this;
		}

		public final Builder primaryColor(String color) {
			primaryColor = color;
			return this;
		}
		
		public final Builder readerKey(String key) {
			readerKey = key;
			return this;
		}

		public final Builder road(String road) {
			this.road = road;
			return this;
		}

		public final void start() {
			Intent readerIntent = new Intent(this.ctx, ReaderActivity.class);
			readerIntent.putExtra(Constant.READER_KEY_TAG, this.readerKey);
			readerIntent.putExtra(Constant.BASE_URL_TAG, this.baseUrl);
			readerIntent.putExtra(Constant.ROAD_TAG, this.road);
			readerIntent.putExtra(Constant.COLOR_TAG, this.primaryColor);
			readerIntent.putExtra(Constant.PATH_TAG, this.localPath);
			readerIntent.putExtra(Constant.WOKEY_KEY_TAG, this.wokey);
			// Outside an activity (an application or service context) there is no task to start
			// the reader in, so it gets one of its own.
			if (!(ctx instanceof Activity)) {
				readerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Only reachable with null when the Builder was constructed directly, since with()
			// rejects null.
			if (ctx != null) {
				ctx.startActivity(readerIntent);
			} else {
				throw new IllegalStateException("Invalid Context");
			}
		}
	}
}
