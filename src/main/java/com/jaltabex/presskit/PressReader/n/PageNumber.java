package com.jaltabex.presskit.PressReader.n;

/**
 * Holder of current page number
 */
public final class PageNumber {

	private int page;

	public PageNumber(int page) {
		this.page = page;
	}

	public final int getPage() {
		return page;
	}

}
