/*
 * Its constructor takes a page count but keeps no field.
 */
package com.jaltabex.presskit.PressReader.n;

public final class PageCountHolder {

	public PageCountHolder(int pageCount) {
	}

}
