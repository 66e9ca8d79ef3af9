// Stand-in for the Bukkit API, written for this project.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * The plugin argument is ignored here, unlike Bukkit, which rejects a null or disabled plugin.
     */
    public Task runTask(JavaPlugin plugin, Runnable runnable) { return schedule(runnable, 1, 0); }

    Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, period);
        task.nextTick = currentTick + Math.max(delay, 1);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextTick > currentTick) continue;
            if (task.period > 0) task.nextTick += task.period; else task.cancel();
            task.runnable.run();
        }
        tasks.removeIf(t -> t.cancelled);
    }

    public static class Task {
        private final Runnable runnable;
        private final long period;
        private long nextTick;
        private boolean cancelled;

        Task(Runnable runnable, long period) { this.runnable = runnable; this.period = period; }

        public void cancel() { cancelled = true; }
    }
}
