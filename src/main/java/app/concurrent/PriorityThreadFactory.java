/*
 * Creates threads that set their own OS scheduling priority as they start, before running the
 * submitted task. Every thread gets the same name, the prefix alone.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    /**
     * Both fields are read at newThread time, so changing them affects only threads created
     * afterwards.
     */
    public String threadNamePrefix = "fonts-androidx";
    public int priority = 10;

    @Override
    public final Thread newThread(Runnable r) {
        return new PriorityThread(r, threadNamePrefix, priority);
    }

    public static final class PriorityThread extends Thread {
        public final int priority;

        public PriorityThread(Runnable target, String threadNamePrefix, int priority) {
            super(target, threadNamePrefix);
            this.priority = priority;
        }

        @Override
        public final void run() {
            // Process.setThreadPriority acts on the calling thread, so it has to run here, on the
            // new thread, rather than in the constructor, which runs on the creating thread.
            android.os.Process.setThreadPriority(priority);
            super.run();
        }
    }
}
