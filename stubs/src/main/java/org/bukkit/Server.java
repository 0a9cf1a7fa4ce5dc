package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in of Bukkit's Server; like Spigot's, it has no isStopping. */
public interface Server {

    /**
     * Only two of Bukkit's many Server methods.
     */
    Collection<Player> getOnlinePlayers();

    BukkitScheduler getScheduler();
}
