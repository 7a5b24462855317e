package app.executor;

import java.util.concurrent.ThreadFactory;

/**
 * Gives each worker of the shared pool a new thread.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        // Daemon status and priority come from the thread calling newThread.
        return new Thread(runnable);
    }
}
