package com.jaltabex.presskit.PressReader.n;

/**
 * Item represeting page marker
 */
public final class PageMarker {

	public PageMarker() {

	}

}
