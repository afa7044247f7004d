// Stand-in for Bukkit's Location: a place and a facing.
package org.bukkit;

public record Location(double getX, double getY, double getZ, float getYaw, float getPitch) {
}
