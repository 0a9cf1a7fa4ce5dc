/*
 * Unlike the real server, it runs no game: it loads one plugin class from the given folder or jar
 * and keeps players only as names joined from the console. Each input line is either a test verb
 * (join, op, move, tab, reload, stop) or a plugin command, which counts as typed by a player when
 * written as "Name: /command". main ticks the scheduler whenever no line arrives within 50 ms.
 */
package net.minecraft.server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in of the Minecraft server: loads one plugin jar and runs a console on standard input. */
public class MinecraftServer implements Server {

    private static MinecraftServer server;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private final File pluginFile;
    private final File pluginsFolder;
    private JavaPlugin plugin;
    private boolean stopped;

    public MinecraftServer(File pluginFile, File pluginsFolder) throws Exception {
        this.pluginFile = pluginFile;
        this.pluginsFolder = pluginsFolder;
        server = this;
        enablePlugin();
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(new File(args[0]), new File("plugins"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        new Thread(() -> {
            Scanner in = new Scanner(System.in);
            String line;
            do {
                lines.add(line = in.hasNextLine() ? in.nextLine() : "stop");
            } while (!line.equals("stop"));
        }).start();
        while (!server.stopped) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                server.scheduler.tick();
            } else {
                server.run(line);
            }
        }
    }

    public static MinecraftServer getServer() {
        return server;
    }

    boolean hasStopped() {
        return stopped;
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    private void enablePlugin() throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
    }

    public void run(String line) throws Exception {
        String[] words = line.split(" ", -1);
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1]));
            case "op" -> players.get(words[1]).setOp(true);
            case "move" -> players.get(words[1]).x++;
            case "tab" -> System.out.println(plugin.getCommand(words[1]).tabComplete(console, words[1], Arrays.copyOfRange(words, 2, words.length)));
            case "reload" -> {
                plugin.onDisable();
                enablePlugin();
            }
            case "stop" -> {
                stopped = true;
                plugin.onDisable();
            }
            default -> {
                String[] typed = line.split(": /", 2);
                CommandSender sender = typed.length == 2 ? players.get(typed[0]) : console;
                words = typed[typed.length - 1].split(" ");
                PluginCommand command = plugin.getCommand(words[0]);
                if (command == null) {
                    System.out.println("Unknown command: " + words[0]);
                } else {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
    }
}
