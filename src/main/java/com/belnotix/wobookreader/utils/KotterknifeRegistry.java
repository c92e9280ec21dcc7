/*
 * Tracks which LazyResettable delegates have been read for each target object, so that
 * reset(target) can clear all of them at once. Registration happens inside LazyResettable.getValue
 * on each read.
 */
package com.belnotix.wobookreader.utils;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.WeakHashMap;

final class KotterknifeRegistry {
	
	public static final KotterknifeRegistry INSTANCE = new KotterknifeRegistry();
	
	/**
	 * Weak keys let a target be collected while still registered. Each value set also uses weak
	 * keys, so the registry does not keep the delegates alive on its own.
	 */
	private static final WeakHashMap<Object, Collection<LazyResettable<?, ?>>> lazyMap = new WeakHashMap();
	
	private KotterknifeRegistry() { }
	
	public final boolean register(@NotNull Object target, @NotNull LazyResettable<?, ?> lazy) {
		Collection<LazyResettable<?, ?>> lazys;
		if (!lazyMap.containsKey(target)) {
			lazys = Collections.newSetFromMap(new WeakHashMap<>());
			lazyMap.put(target, lazys);
		}
		else {
			lazys = lazyMap.get(target);
		}
		// Because the collection is a set, repeated reads of the same delegate register it only
		// once, and add then returns false.
		return lazys.add(lazy);
	}
	
	/**
	 * Returns null when the target was never registered and Unit.INSTANCE after resetting its
	 * delegates.
	 */
	public final Unit reset(@NotNull Object target) {
		Unit result = null;
		Collection<LazyResettable<?, ?>> lazys = lazyMap.get(target);
		if (lazys != null) {
			Iterator<LazyResettable<?, ?>> it = lazys.iterator();
			while (it.hasNext()) {
				LazyResettable<?, ?> lazy = it.next();
				lazy.reset();
			}
			result = Unit.INSTANCE;
		}
		return result;
	}
}
