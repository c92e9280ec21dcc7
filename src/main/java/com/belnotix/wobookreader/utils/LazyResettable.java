/*
 * Lazy delegate that can be cleared. Each read registers it with KotterknifeRegistry under its
 * owner, and reset() restores the sentinel so the next read runs the initializer again.
 */
package com.belnotix.wobookreader.utils;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

final class LazyResettable<T, V> extends Lazy<T, V> {
	
	@NotNull
	public V getValue(T thisRef, @NotNull KProperty<?> property) {
		if (thisRef == null) {
			throw new NullPointerException();
		}
		// This runs on every read, not only the first one. The registry's set keeps each delegate
		// once per target.
		KotterknifeRegistry.INSTANCE.register(thisRef, this);
		return super.getValue(thisRef, property);
	}
	
	public final void reset() {
		setValue(Lazy.EMPTY.INSTANCE);
	}
	
	public LazyResettable(@NotNull Function2<? super T, ? super KProperty<?>, ? extends V> initializer) {
		super(initializer);
	}
}
