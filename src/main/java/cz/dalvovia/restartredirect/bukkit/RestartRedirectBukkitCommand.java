/*
 * Handles the restartredirect command and its tab completion. Only senders with
 * restartredirect.admin may use it, and exactly one argument is accepted. "version" prints the
 * plugin version, "test" transfers the calling player after a delay, and "reload" rereads the
 * config through RestartRedirectConfig.loadConfig. onCommand always returns true, so Bukkit never
 * prints its own usage text.
 */
package cz.dalvovia.restartredirect.bukkit;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class RestartRedirectBukkitCommand implements CommandExecutor, TabCompleter {

    private final RestartRedirectBukkit plugin;

    RestartRedirectBukkitCommand(RestartRedirectBukkit plugin) {
        this.plugin = plugin;
    }

    /**
     * Shared by tab completion and every usage message; a new subcommand also needs its own case
     * in the switch in onCommand.
     */
    private static final List<String> argsList = List.of(
            "reload",
            "test",
            "version"
    );

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String alias, String[] args) {

        // Completion is a case-sensitive prefix match on the first argument: "re" gives
        // ["reload"], and an empty argument gives all three entries.
        if (args.length == 1) {
            return argsList.stream()
                    .filter(arg -> arg.startsWith(args[0]))
                    .collect(Collectors.toList());
        }
        return List.of();
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // The permission check comes before any argument handling, so an unauthorised sender only
        // ever sees this message.
        if(!commandSender.hasPermission("restartredirect.admin")){
            commandSender.sendMessage(ChatColor.RED + "RestartRedirect: you need restartredirect.admin permission");
            return true;
        }


        if (args.length == 0) {
            commandSender.sendMessage("/RestartRedirect " + String.join(",", argsList));
            return true;

        }
        if (args.length > 1) {
            commandSender.sendMessage(ChatColor.RED + "Too many arguments! Usage: " +
                    "/RestartRedirect " + String.join(",", argsList));
            return true;
        }
        // Matching is exact and case-sensitive, so "Reload" reaches the default branch and prints
        // the usage line.
        switch (args[0]){
            case "version":
                try {
                    commandSender.sendMessage("RestartRedirect v:" + plugin.getDescription().getVersion());
                }catch (Exception e){
                    commandSender.sendMessage(ChatColor.RED + "RestartRedirect v:null (Unable to retrieve version)");
                }
                break;
            case "test":
                if (commandSender instanceof Player p) {

                    commandSender.sendMessage(ChatColor.GREEN + "RestartRedirect: You will be teleported in 5 seconds (Do not move or the teleport will be aborted) ");
                    if(RestartRedirectConfig.debug){
                        commandSender.sendMessage(ChatColor.GREEN + "Debug: IP "  + RestartRedirectConfig.ip + ":" + RestartRedirectConfig.port);
                    }
                    // The position is captured now and compared when the task runs.
                    // Location.equals compares world, coordinates, yaw and pitch, so turning the
                    // head also cancels the transfer.
                    Location loc = p.getLocation();
                    // A delay of 100 ticks is 5 seconds at the normal rate of 20 ticks per second.
                    // The task reads ip and port when it runs, so a reload in between changes the
                    // destination.
                    plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                        if(loc.equals(p.getLocation())) {
                            p.sendMessage(ChatColor.YELLOW + "RestartRedirect: Teleporting... if nothing happens, I remind you that you need Minecraft Java Edition 1.20.5+");
                            try {
                                p.transfer(RestartRedirectConfig.ip, RestartRedirectConfig.port);
                            } catch (Exception e) {
                                commandSender.sendMessage(ChatColor.RED + "RestartRedirect: an error occurred in the command");
                                plugin.getLogger().severe("an error occurred in the command " + e.getMessage());
                                e.printStackTrace();
                            }
                        }else{
                            commandSender.sendMessage(ChatColor.YELLOW + "RestartRedirect: Teleport interrupted");
                        }
                    }, 100L);
                    // This break sits inside the player branch, and the other branch returns, so
                    // control never falls through into the reload case.
                    break;
                }else {
                    commandSender.sendMessage(ChatColor.RED+ "RestartRedirect: This command can only be executed by a player.");
                    return true;
                }
            case "reload":
                commandSender.sendMessage(ChatColor.YELLOW + "RestartRedirect: reloading config..");
                plugin.getLogger().info("Reloading config..");
                // The address is shown both before and after loading, so a debug user can compare
                // the old and new values. The second check reads the debug value that the load has
                // just set.
                if(RestartRedirectConfig.debug){
                    commandSender.sendMessage(ChatColor.GRAY + "Debug: IP "  + RestartRedirectConfig.ip + ":" + RestartRedirectConfig.port);
                }
                if(RestartRedirectConfig.loadConfig(plugin)){
                    plugin.getLogger().info("Reloaded");
                    commandSender.sendMessage(ChatColor.GREEN+ "RestartRedirect: reloaded");
                }else {
                    // On failure, only the port stays at its old value; debug and ip are assigned
                    // before the port check and may already hold the new values.
                    commandSender.sendMessage(ChatColor.RED+ "RestartRedirect: config error, see console");
                }
                if(RestartRedirectConfig.debug){
                    commandSender.sendMessage(ChatColor.GRAY + "Debug: IP "  + RestartRedirectConfig.ip + ":" + RestartRedirectConfig.port);
                }

                break;
            default:
                commandSender.sendMessage("/RestartRedirect " + String.join(",", argsList));
                break;
        }
        return true;

    }
}
