package com.jaltabex.presskit.PressReader.n;

/**
 * Page gap item
 */
public final class PageGap {

	public PageGap() {

	}

}
