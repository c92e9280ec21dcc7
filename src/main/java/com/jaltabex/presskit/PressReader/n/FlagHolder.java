/*
 * Its constructor takes a consumed flag but stores nothing, so instances carry no state.
 */
package com.jaltabex.presskit.PressReader.n;

public final class FlagHolder {

	public FlagHolder(boolean consumed) {
	}

}
