// Stand-in for a Minecraft server's scheduler, not the real one: tasks run when the stand-in
// server ticks.
package com.mivotia.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs scheduled tasks on the stand-in server's ticks.
 */
final class StandInScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** A task and when it runs next; a period of 0 runs it once. */
    private final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable body;
        private final long period;
        private long nextRun;

        private Task(Plugin owner, Runnable body, long delay, long period) {
            this.owner = owner;
            this.body = body;
            this.period = period;
            this.nextRun = currentTick + delay;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(new Task(plugin, task, 1, 0));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A delay or period under one tick still waits for the next tick, as a server does.
        return schedule(new Task(plugin, task, Math.max(1, delay), Math.max(1, period)));
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.owner == plugin);
    }

    private Task schedule(Task task) {
        tasks.add(task);
        return task;
    }

    /** Advances one tick and runs the tasks due; a task cancelled meanwhile does not run. */
    void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun > currentTick || !tasks.contains(task)) {
                continue;
            }
            if (task.period == 0) {
                tasks.remove(task);
            } else {
                task.nextRun += task.period;
            }
            task.body.run();
        }
    }
}
