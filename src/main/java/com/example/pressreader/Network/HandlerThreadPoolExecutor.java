/*
 * Runs background tasks on at most two threads and tells an Android Handler once the pool has shut
 * down and every queued task has finished. create builds one with two threads, an unbounded queue
 * and the given Handler.
 */
package com.example.pressreader.Network;

import android.os.Handler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HandlerThreadPoolExecutor extends ThreadPoolExecutor {
    private final Handler handler;
    public static final HandlerExecutorCompanion companion = new HandlerExecutorCompanion((DefaultConstructorMarker)null);

    /**
     * ThreadPoolExecutor calls this once, after shutdown, when all tasks and threads are done; the
     * empty message has what 0 and is handled on the Handler's thread.
     */
    @Override
    protected void terminated() {
        super.terminated();
        this.handler.sendEmptyMessage(0);
    }

    private HandlerThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, Handler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.handler = handler;
    }

    public HandlerThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, Handler handler, DefaultConstructorMarker marker) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public static final class HandlerExecutorCompanion {
        public final HandlerThreadPoolExecutor create(Handler handler) {
            Intrinsics.checkNotNullParameter(handler, "handler");
            // Core and maximum size are both 2, so the zero keep-alive never shrinks the pool, and
            // the unbounded queue holds extra tasks instead of rejecting them.
            return new HandlerThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), handler, (DefaultConstructorMarker)null);
        }

        private HandlerExecutorCompanion() {
        }

        public HandlerExecutorCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
