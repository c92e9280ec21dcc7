package com.jaltabex.presskit.PressReader.n;

/**
 * Page spacer item
 */
public final class PageSpacer {

	public PageSpacer() {

	}
}
