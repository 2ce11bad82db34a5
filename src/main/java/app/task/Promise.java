package app.task;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that arrives later. It settles once, with a result, an error or a cancel; later outcomes
 * are ignored. Listeners run once it is settled, on the settling thread, or at once when added
 * after.
 */
public class Promise<T> {

    public T result;
    public Exception error;
    public boolean cancelled;
    /**
     * Written only under the lock in settle; once true, result, error and cancelled stay as they
     * are.
     */
    public boolean settled;

    public List<Listener<T>> listeners = new ArrayList<>();

    public void setResult(T result) {
        settle(result, null, false);
    }

    public void setException(Exception error) {
        settle(null, error, false);
    }

    public void markCancelled() {
        settle(null, null, true);
    }

    public boolean isSuccess() {
        return settled && error == null && !cancelled;
    }

    public boolean hasError() {
        return error != null;
    }

    /**
     * Checked and queued under the lock, so no listener slips in after settle's swap and is never
     * run. A settled promise runs it here, outside the lock.
     */
    public void addListener(Listener<T> listener) {
        synchronized (this) {
            if (!settled) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(this);
    }

    /**
     * A promise of what transformer makes of this result: a returned Promise is followed, any other
     * value is the result. An error or a cancel passes down without calling the transformer.
     */
    public <R> Promise<R> then(final Transformer transformer) {
        final Promise<R> next = new Promise<>();
        addListener(new Listener<T>() {
            @Override
            public void onComplete(Promise<T> promise) {
                // A cancel passes on with a null error and its cancelled flag.
                if (promise.error != null || promise.cancelled) {
                    next.settle(null, promise.error, promise.cancelled);
                    return;
                }
                Object value;
                try {
                    // A thrown exception becomes next's error instead of escaping into the
                    // settling thread.
                    value = transformer.convertResult(promise.result);
                } catch (Exception e) {
                    next.setException(e);
                    return;
                }
                // A returned Promise is waited on, not handed on as the result; null counts as a
                // plain value.
                if (value instanceof Promise) {
                    ((Promise<R>) value).addListener(new Listener<R>() {
                        @Override
                        public void onComplete(Promise<R> inner) {
                            next.settle(inner.result, inner.error, inner.cancelled);
                        }
                    });
                } else {
                    next.setResult((R) value);
                }
            }
        });
        return next;
    }

    /**
     * The first call wins; later ones return with nothing changed. Listeners run after the lock is
     * released, so they may add listeners or settle other promises.
     */
    public void settle(T result, Exception error, boolean cancelled) {
        List<Listener<T>> toRun;
        synchronized (this) {
            if (settled) {
                return;
            }
            this.result = result;
            this.error = error;
            this.cancelled = cancelled;
            settled = true;
            // Swapped for a new list so settled listeners are neither kept nor run twice.
            toRun = listeners;
            listeners = new ArrayList<>();
        }
        for (Listener<T> listener : toRun) {
            listener.onComplete(this);
        }
    }

    public interface Listener<T> {
        void onComplete(Promise<T> promise);
    }

    public interface Transformer {
        Object convertResult(Object result);
    }
}
