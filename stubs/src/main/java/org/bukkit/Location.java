package org.bukkit;

/** Stand-in of Bukkit's Location, equal by value. */
public record Location(double x, double y, double z, float yaw, float pitch) {
}
