/*
 * Read-only property delegate that runs its initializer on the first read and then returns the
 * stored value. Subclasses can put the EMPTY sentinel back through setValue to force the
 * initializer to run again on the next read.
 */
package com.belnotix.wobookreader.utils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

class Lazy<T, V> implements kotlin.properties.ReadOnlyProperty<T, V> {
	
	protected static final class EMPTY {
		
		public static final EMPTY INSTANCE = new EMPTY();
		
		private EMPTY() { }
	}
	
	/**
	 * The sentinel separates "not yet computed" from a computed null. A null result is therefore
	 * stored and not recomputed.
	 */
	private Object value = EMPTY.INSTANCE;
	
	private final Function2<T, KProperty<?>, V> initializer;
	
	public Lazy(@NotNull Function2<? super T, ? super KProperty<?>, ? extends V> initializer) {
		this.initializer =  (Function2)initializer;
	}
	
	protected final Object getValue() {
		return this.value;
	}

	@NotNull
	public V getValue(T thisRef, @NotNull KProperty<?> property) {
		// EMPTY does not override equals, so this is an identity check and only the sentinel
		// itself matches.
		if (Intrinsics.areEqual(this.value, EMPTY.INSTANCE)) {
			this.value = initializer.invoke(thisRef, property);
		}

		return (V) this.value;
	}
	
	protected final void setValue(Object value) {
		this.value = value;
	}
}
