/*
 * A lazily created singleton holding a cached thread pool and a handler on the main looper.
 * executeTask chains the two: it runs a task's doInBackground on a pool thread, then posts the
 * result back so onPostExecute runs on the main thread.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background pool and a handler on the main looper.
 */
public class TaskExecutor {

    public static TaskExecutor instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A cached pool starts threads on demand and reuses idle ones, so tasks do not wait behind
     * each other.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void postToMain(Runnable runnable) {
        handler.post(runnable);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public <P, R> void executeTask(final P param, final BackgroundTask<P, R> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute never runs.
                final R result = task.doInBackground(param);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}
