package com.jaltabex.presskit.PressReader.n;

/**
 * The articles' new text zoom (a WebView text-zoom percentage)
 */
public final class PageIndex {

	private final int textSize;

	public PageIndex(int textSize) {
		this.textSize = textSize;
	}

	public final int getTextSize() {
		return textSize;
	}

}
