package com.jaltabex.presskit.PressReader.n;

/**
 * Page index
 */
public final class PageIndex {

	private final int index;

	public PageIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

}
