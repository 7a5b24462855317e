/*
 * Holds a shared application instance that owns one task executor.
 */
package app.executor;

import component.BaseComponent;

public final class AppComponent extends BaseComponent {
    public static volatile AppComponent instance;
    public final TaskExecutor taskExecutor = new TaskExecutor();
}
