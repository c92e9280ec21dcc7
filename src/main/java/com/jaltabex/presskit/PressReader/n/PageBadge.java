package com.jaltabex.presskit.PressReader.n;

/**
 * Page item represeting page badge
 */
public final class PageBadge {

	public PageBadge() {

	}

}
