package com.jaltabex.presskit.PressReader.n;

/**
 * Holder of the articles' text zoom (a WebView text-zoom percentage)
 */
public final class PageNumber {

	private int textSize;

	public PageNumber(int textSize) {
		this.textSize = textSize;
	}

	public final int getTextSize() {
		return textSize;
	}

}
