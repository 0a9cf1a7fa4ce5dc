package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Stand-in of Bukkit's Player: a command sender standing at x, whom transfer sends to another server. */
public class Player extends CommandSender {

    public double x;

    public Player(String name) {
        super(name, false);
    }

    public Location getLocation() {
        return new Location(x, 64, 0, 0, 0);
    }

    /**
     * Only prints; Bukkit transfers the player.
     */
    public void transfer(String host, int port) {
        System.out.println(getName() + " transferred to " + host + ":" + port);
    }
}
