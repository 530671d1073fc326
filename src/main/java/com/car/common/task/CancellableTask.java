package com.car.common.task;

/**
 * A unit of work for PriorityTaskThread. cancel is called for a task that is dropped before it
 * runs.
 */
public interface CancellableTask {
    void execute();

    void cancel();
}
