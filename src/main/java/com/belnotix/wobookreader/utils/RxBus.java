/*
 * Process-wide event bus on a single PublishSubject. publish() pushes any object to all current
 * subscribers, and listen() returns the stream narrowed to one type.
 */
package com.belnotix.wobookreader.utils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.jetbrains.annotations.NotNull;

public final class RxBus {
	
	public static final RxBus INSTANCE = new RxBus();
	
	private static final PublishSubject<Object> publisher;
	
	private RxBus() { }
	
	public static final <T> Observable<T> listen(@NotNull Class<T> eventType) {
		// ofType passes instances of the class and its subclasses. A PublishSubject delivers only
		// events published after subscribing, so earlier events are lost.
		return publisher.ofType(eventType);
	}
	
	public static final void publish(@NonNull Object event) {
		publisher.onNext(event);
	}
	
	static {
		publisher = PublishSubject.create();
	}
}
