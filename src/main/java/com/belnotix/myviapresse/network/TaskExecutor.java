/*
 * Runs background tasks on a pool of two threads and tells a Handler once the pool has shut down
 * and finished every queued task.
 */
package com.belnotix.myviapresse.network;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor extends ThreadPoolExecutor {

    public static final Companion Companion = new Companion();

    public static TaskExecutor getInstance(Handler handler) {
        return Companion.getInstance(handler);
    }
    private final Handler handler;

    private TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, Handler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
        this.handler = handler;
    }

    // Tells the handler that all queued tasks are done
    @Override // java.util.concurrent.ThreadPoolExecutor
    protected void terminated() {
        super.terminated();
        // Sends what 0; terminated runs only after shutdown is called and the queue drains, so a
        // pool that is never shut down never sends it.
        this.handler.sendEmptyMessage(0);
    }

    public static final class Companion {
        private Companion() {
        }

        public final TaskExecutor getInstance(Handler handler) {
            // Each call builds a new executor. With an unbounded queue the pool never grows past
            // its two core threads, so extra tasks wait in line and the zero keep-alive has no
            // threads to expire.
            return new TaskExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), handler);
        }
    }

}
