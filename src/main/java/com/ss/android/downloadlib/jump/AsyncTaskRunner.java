package com.ss.android.downloadlib.jump;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.ExecutorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a first step off the main thread, then each following step on the main thread with what
 * the step before gave.
 */
public class AsyncTaskRunner {
    public interface Callback2<P, R> {
        R call(P param);
    }

    private final List<Callback2> steps = new ArrayList<>();
    private final Object param;

    private AsyncTaskRunner(Callback2 first, Object param) {
        steps.add(first);
        this.param = param;
    }

    public static <P> AsyncTaskRunner create(Callback2<P, ?> first, P param) {
        return new AsyncTaskRunner(first, param);
    }

    public AsyncTaskRunner then(Callback2<?, ?> next) {
        steps.add(next);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        ExecutorManager.getInstance().execute(() -> {
            Object result = steps.get(0).call(param);
            new Handler(Looper.getMainLooper()).post(() -> {
                Object value = result;
                for (Callback2 step : steps.subList(1, steps.size())) {
                    value = step.call(value);
                }
            });
        });
    }
}
