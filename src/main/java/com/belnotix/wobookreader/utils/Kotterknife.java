/*
 * Public entry point that clears every resettable lazy registered for a target by delegating to
 * KotterknifeRegistry.
 */
package com.belnotix.wobookreader.utils;

import org.jetbrains.annotations.NotNull;

public final class Kotterknife {
	
	public static final Kotterknife INSTANCE = new Kotterknife();
	
	private Kotterknife() { }
	
	public final void reset(@NotNull Object target) {
		KotterknifeRegistry.INSTANCE.reset(target);
	}
}
