/*
 * Provides a fixed pool of four worker threads made by WorkerThreadFactory, plus a shared lock
 * object.
 */
package app.executor;

import component.BaseComponent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor extends BaseComponent {
    public final Object lock = new Object();
    public final ExecutorService executor =
            Executors.newFixedThreadPool(4, new WorkerThreadFactory());
}
