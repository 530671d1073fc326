package com.car.common.task;

import android.util.Log;

import java.util.LinkedList;

/**
 * Worker thread that runs queued tasks in order. It runs a task at the maximum priority and waits
 * for the next one at the minimum priority.
 */
public class PriorityTaskThread extends Thread {
    private final LinkedList<CancellableTask> tasks = new LinkedList<CancellableTask>();
    private int minPriority = Thread.MIN_PRIORITY;
    private int maxPriority = Thread.NORM_PRIORITY;

    public PriorityTaskThread(String name) {
        super(name);
        setDaemon(true);
    }

    public void setMinPriority(int priority) {
        minPriority = priority;
    }

    public void setMaxPriority(int priority) {
        maxPriority = priority;
    }

    public void addTask(CancellableTask task) {
        synchronized (tasks) {
            tasks.add(task);
            tasks.notifyAll();
        }
    }

    /**
     * Drops every task that has not started; a running task completes.
     */
    public void cancelAll() {
        synchronized (tasks) {
            for (CancellableTask task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
    }

    @Override
    public void run() {
        while (true) {
            CancellableTask task;
            synchronized (tasks) {
                while (tasks.isEmpty()) {
                    setPriority(minPriority);
                    try {
                        tasks.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                task = tasks.removeFirst();
            }
            setPriority(maxPriority);
            try {
                task.execute();
            } catch (Exception e) {
                Log.w(getName(), "task failed", e);
            }
        }
    }
}
