/*
 * A process-wide event bus built on one PublishSubject. post pushes any non-null object to every
 * current subscriber, and eventsOf hands back a stream that passes on only events of the requested
 * class. Subscribers see only events posted after they subscribe, because a PublishSubject replays
 * nothing.
 */
package com.jaltabex.presskit.PressReader.n;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.Intrinsics;

public final class PageEventBus {

	public static final PageEventBus INSTANCE = new PageEventBus();

	private static final PublishSubject<Object> publisher;

	static {
		PublishSubject<Object> subject = PublishSubject.create();
		Intrinsics.checkNotNullExpressionValue(subject, "PublishSubject.create<Any>()");
		publisher = subject;
	}

	private PageEventBus() {
	}

	public static <T> Observable<T> eventsOf(Class<T> eventType) {
		Intrinsics.checkNotNullParameter(eventType, "eventType");
		// ofType both filters and casts, so a subscriber for a superclass also receives events of
		// its subclasses.
		Observable<T> events = publisher.ofType(eventType);
		Intrinsics.checkNotNullExpressionValue(events, "publisher.ofType(eventType)");
		return events;
	}

	public static void post(Object event) {
		Intrinsics.checkNotNullParameter(event, "event");
		publisher.onNext(event);
	}

}
