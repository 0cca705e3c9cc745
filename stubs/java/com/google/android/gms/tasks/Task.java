package com.google.android.gms.tasks;

/* Stand-in for Google Play services' Task (not available here): an already finished result or failure. */
public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** The result, or the failure thrown when it is of type exceptionType. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (failure != null) {
            if (exceptionType.isInstance(failure)) {
                throw exceptionType.cast(failure);
            }
            // Play services throws RuntimeExecutionException here, where this stub throws
            // IllegalStateException.
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
