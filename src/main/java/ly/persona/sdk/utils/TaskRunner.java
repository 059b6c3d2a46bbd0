package ly.persona.sdk.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's blocking work (network, caching) off the main thread.
 */
public final class TaskRunner {

    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    private TaskRunner() {
    }

    /**
     * Runs the task on a worker after its delay; a task that throws does not stop the others.
     */
    public static void enqueue(final Task task) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, task.delay, TimeUnit.MILLISECONDS);
    }

    public abstract static class Task {

        final long delay;

        /**
         * @param id     name of the task (callers' label)
         * @param delay  milliseconds to wait before it runs
         * @param serial queue label; every caller passes "" (no ordering between tasks)
         */
        public Task(String id, long delay, String serial) {
            this.delay = delay;
        }

        public abstract void execute();
    }
}
