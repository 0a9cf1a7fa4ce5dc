/*
 * A Bukkit plugin that loads its settings and registers the restartredirect command on enable, and
 * on disable sends online players to the configured host and port, but only when the server itself
 * is shutting down. isStopping decides this by reflection: first through a server isStopping
 * method, then through the internal MinecraftServer hasStopped method. The transfer reads the
 * static ip and port in RestartRedirectConfig, so those hold whatever the last loadConfig call
 * stored.
 */
package cz.dalvovia.restartredirect.bukkit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class RestartRedirectBukkit extends JavaPlugin implements Listener {


    @Override
    public void onEnable() {

        // getCommand returns null when the command is not declared in plugin.yml, and the
        // setExecutor call then throws the NullPointerException caught here; by that point the
        // config has already been loaded.
        try {
            getLogger().info("\nThis plugin can transfer players with version 1.20.5 and higher\nThe destination server must have accepts-transfers=true enabled in server.properties!\n\n");
            RestartRedirectConfig.loadConfig(this);
            RestartRedirectBukkitCommand cmd = new RestartRedirectBukkitCommand(this);
            getCommand("restartredirect").setExecutor(cmd);
            getCommand("restartredirect").setTabCompleter(cmd);


        } catch (NullPointerException e){
            getLogger().severe("This error is possibly due to editing plugin.yml");
            e.printStackTrace();

        }
    }

    @Override
    public void onDisable() {

        // Players are transferred only on a real shutdown, so a plugin disable while the server
        // keeps running leaves them connected.
        if(isStopping()) {
            getLogger().info("Sending all players to another server due to server shutdown! (But only those with 1.20.5 or higher*)");
            for (Player onlinePlayer : getServer().getOnlinePlayers()) {
                // Each player has their own try block, so one failed transfer does not stop the
                // remaining players from being sent.
                try {
                    getLogger().info("Sending " + onlinePlayer.getName());
                    onlinePlayer.transfer(RestartRedirectConfig.ip, RestartRedirectConfig.port);
                } catch (Exception e) {
                    getLogger().severe("An error occurred when sending player:" + onlinePlayer.getName());
                    e.printStackTrace();
                }
            }
        } else {
            getLogger().info("Plugin is shutting down but the server is running/starting, this could be due to a bug (example config error) or another plugin is used to restart the plugin");
        }
    }

    /**
     * Tries the server's own isStopping method first; on a server class without it, the reflective
     * lookup fails and the method falls through to the internal server class.
     */
    private boolean isStopping() {
        try {
            return (boolean)getServer().getClass().getMethod("isStopping").invoke(getServer());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            if(RestartRedirectConfig.debug){
                getLogger().severe("Error with getServer().isStopping() (Expected error with spigot server)");
                e.printStackTrace();
            }
        }
        try {
            Class<?> minecraftServerClass = Class.forName("net.minecraft.server.MinecraftServer");
            // Both lookups use getDeclaredMethod, so the methods must be declared on
            // MinecraftServer itself and not inherited; setAccessible lets a non-public hasStopped
            // be called.
            Method getServerMethod = minecraftServerClass.getDeclaredMethod("getServer");
            Object minecraftServerInstance = getServerMethod.invoke(null);

            Method hasStoppedMethod = minecraftServerClass.getDeclaredMethod("hasStopped");
            hasStoppedMethod.setAccessible(true);

            return (boolean)hasStoppedMethod.invoke(minecraftServerInstance);

        } catch (Exception e) {
            getLogger().severe("Plugin was unable to correctly detect if the server is shutting down");
            if(RestartRedirectConfig.debug) {
                e.printStackTrace();
            }
            // Treat the server as stopping when detection fails
            return true;
        }
    }

}
