package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in of Bukkit's scheduler: runs each task on the server's thread at the tick it is due. */
public class BukkitScheduler {

    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long tick;

    /**
     * Returns no BukkitTask to cancel, unlike Bukkit.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(tick + delay, task));
    }

    public void tick() {
        tick++;
        for (Map.Entry<Long, Runnable> task : List.copyOf(tasks)) {
            if (task.getKey() <= tick) {
                tasks.remove(task);
                task.getValue().run();
            }
        }
    }
}
