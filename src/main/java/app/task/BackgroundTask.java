package app.task;

/**
 * Work for TaskExecutor.executeTask: doInBackground runs off the main thread, then onPostExecute
 * gets its result on the main thread.
 */
public abstract class BackgroundTask<P, R> {

    public abstract R doInBackground(P param);

    /**
     * Never called when doInBackground throws; result may be null.
     */
    public abstract void onPostExecute(R result);
}
