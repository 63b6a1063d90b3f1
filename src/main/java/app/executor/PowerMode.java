/*
 * Two modes a caller passes to ExecutorFactory.newExecutor when it asks for an executor.
 */
package app.executor;

public enum PowerMode {
    LOW_POWER,
    HIGH_SPEED
}
