/*
 * Stitches up to nine equal tiles into one bitmap on a background thread and posts the result to a
 * Handler, tagged with a page position. The first tile sets the cell size, and each tile is scaled
 * into its cell in a 3 by 3 grid filled row by row. onPostExecute runs on the main thread and
 * sends the bitmap as a LOAD_LARGE_PICTURE_ID_EVENT message, with the position in arg1.
 */
package com.belnotix.wobookreader.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belnotix.wobookreader.utils.Constant;

public final class LoadLargePicture extends AsyncTask<Bitmap, String, Bitmap> {
	
	private final Handler mHandler;
	
	private final int position;
	
	public LoadLargePicture(Handler mHandler, int position) {
		super();
		this.mHandler = mHandler;
		this.position = position;
	}
	
	@Override
	protected Bitmap doInBackground(Bitmap... bitmaps) {
		final int tilePerRow = 3;
		// Every cell takes its size from the first tile, so at least one bitmap must be passed.
		// Later tiles of a different size are stretched to fit.
		final int tileLength = bitmaps[0].getWidth();
		final int tileHeight = bitmaps[0].getHeight();
		final int heightBoundary = tilePerRow * tileHeight;
		final int width = tilePerRow * tileLength;
		// A tile with zero width or height yields no bitmap, and the result is then null.
		final Bitmap combinedBitmap = (heightBoundary != 0 && width != 0) ? Bitmap.createBitmap(width, heightBoundary, Bitmap.Config.ARGB_8888) : null;
		if ((combinedBitmap != null)) {
			final Canvas canvas = new Canvas(combinedBitmap);
			final Rect rect = new Rect(0, 0, 0, 0);
			for (int j = 0, length = bitmaps.length; j < length; j++) {
				final Bitmap bitmap = bitmaps[j];
				// The row is picked from the index. For example, j = 4 falls in the second row:
				// left = tileLength, right = 2 * tileLength, top = tileHeight, bottom = 2 *
				// tileHeight. The first row never sets top and relies on it still being 0, which
				// holds because indices rise from 0.
				if (j < 3) {
					rect.left = tileLength * j;
					rect.right = tileLength * (j + 1);
					rect.bottom = tileHeight;
				} else if (j < 6) {
					rect.left = tileLength * (j - tilePerRow);
					rect.right = tileLength * (j - tilePerRow + 1);
					rect.top = tileHeight;
					rect.bottom = tileHeight * 2;
				} else if (j < 9) {
					rect.left = tileLength * (j - 6);
					rect.right = tileLength * (j - 6 + 1);
					rect.top = tileHeight * 2;
					rect.bottom = heightBoundary;
				}

				//skip tiles that have already been recycled
				if (!bitmap.isRecycled()) {
					canvas.drawBitmap(bitmap, null, rect, null);
				}
			}
		}
		return combinedBitmap;
	}
	
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task or a null result sends nothing.
		if (bitmap != null && !isCancelled()) {
			final Handler handler = mHandler;
			if (handler != null) {
				final Message msg = Message.obtain(handler);
				msg.what = Constant.LOAD_LARGE_PICTURE_ID_EVENT;
				msg.arg1 = position;
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}
	}
}
