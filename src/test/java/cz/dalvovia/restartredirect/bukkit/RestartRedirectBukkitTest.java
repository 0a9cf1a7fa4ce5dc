/*
 * Drives the plugin end to end on the stub server. Each test may first write a config.yml into a
 * temporary plugins folder, then starts a MinecraftServer that loads the plugin from
 * target/classes. It then feeds the server console lines or scheduler ticks and checks the
 * captured standard output. start has to run first, since run and tick use the server it creates
 * and the buffer it redirects output into.
 */
package cz.dalvovia.restartredirect.bukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RestartRedirectBukkitTest {

    private static final String LOCAL = "ip: 127.0.0.1\nport: 25566\n";

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final PrintStream stdout = System.out;
    /**
     * run and tick reset this buffer so each returns only its own output, while start returns
     * everything printed since the test began.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private MinecraftServer server;

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    private File config() {
        return new File(plugins.getRoot(), "RestartRedirect/config.yml");
    }

    private String start(String config) throws Exception {
        if (config != null) {
            // Written before construction because the constructor already enables the plugin,
            // which is when the config is read.
            config().getParentFile().mkdirs();
            Files.writeString(config().toPath(), config);
        }
        System.setOut(new PrintStream(out, true));
        server = new MinecraftServer(new File("target/classes"), plugins.getRoot());
        return out.toString();
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    private String tick(int ticks) {
        out.reset();
        for (int i = 0; i < ticks; i++) {
            // A task queued with a delay of 100 runs on the 100th call, because the stub's
            // scheduler counts only these ticks and runs a task once the counter reaches its due
            // tick.
            server.getScheduler().tick();
        }
        return out.toString();
    }

    @Test
    public void startWritesTheDefaultConfigAndWarnsOfThePlaceholder() throws Exception {
        assertTrue(start(null).contains("[WARNING] [RestartRedirect] IP address not defined in config!"));
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config().toPath()));
    }

    @Test
    public void versionShowsPluginYmlVersion() throws Exception {
        start(null);
        assertEquals("[CONSOLE] RestartRedirect v:1.0\n", run("restartredirect version"));
    }

    @Test
    public void reloadReadsTheEditedConfig() throws Exception {
        start(LOCAL + "debug: true\n");
        // Edited after start, so the first debug line shows the values loaded at enable and the
        // last shows those reread by reload.
        Files.writeString(config().toPath(), "ip: localhost\nport: 25570\ndebug: true\n");
        String shown = run("restartredirect reload");
        assertTrue(shown.contains("Debug: IP 127.0.0.1:25566\n[INFO] [RestartRedirect] Reloaded"));
        assertTrue(shown.endsWith("reloaded\n[CONSOLE] \u00a77Debug: IP localhost:25570\n"));
    }

    @Test
    public void testTransfersTheOperatorUnlessMovedAndRefusesTheConsole() throws Exception {
        start(LOCAL);
        run("join Alex", "op Alex", "Alex: /restartredirect test");
        // After 99 ticks nothing is sent; the hundredth tick runs the delayed transfer.
        assertFalse(tick(99).contains("transferred"));
        assertTrue(tick(1).endsWith("Teleporting... if nothing happens, I remind you that you need Minecraft Java Edition 1.20.5+\n"
                + "Alex transferred to 127.0.0.1:25566\n"));
        // Moving raises the stub player's x, which changes getLocation, so the pending teleport is
        // interrupted instead of sent.
        run("Alex: /restartredirect test", "move Alex");
        assertEquals("[Alex] \u00a7eRestartRedirect: Teleport interrupted\n", tick(100));
        // Without a "Name: /" prefix the console sends the command, which the test subcommand
        // refuses.
        assertTrue(run("restartredirect test").contains("This command can only be executed by a player."));
    }

    @Test
    public void usageAndRefusals() throws Exception {
        start(null);
        String usage = "[CONSOLE] /RestartRedirect reload,test,version\n";
        assertEquals(usage, run("restartredirect"));
        assertEquals(usage, run("restartredirect foo"));
        assertTrue(run("restartredirect reload x").contains("Too many arguments!"));
        // Sam never gets op, and the stub grants a permission only to operators.
        assertTrue(run("join Sam", "Sam: /restartredirect version").contains("you need restartredirect.admin permission"));
    }

    @Test
    public void tabCompletesTheFirstArgumentOnly() throws Exception {
        start(null);
        assertEquals("[reload]\n[]\n", run("tab restartredirect re", "tab restartredirect reload x"));
    }

    @Test
    public void stopTransfersEveryOnlinePlayer() throws Exception {
        start(LOCAL);
        String stop = run("join Alex", "join Sam", "stop");
        // onDisable runs with both players still online, and they are announced and transferred in
        // join order because the stub keeps players in a LinkedHashMap.
        assertTrue(stop.endsWith("Alex transferred to 127.0.0.1:25566\n[INFO] [RestartRedirect] Sending Sam\nSam transferred to 127.0.0.1:25566\n"));
    }

    @Test
    public void pluginReloadTransfersNobody() throws Exception {
        start(LOCAL);
        // reload calls onDisable just as stop does, yet no one may be transferred.
        String reload = run("join Alex", "reload");
        assertTrue(reload.contains("Plugin is shutting down but the server is running/starting"));
        assertFalse(reload.contains("transferred"));
    }

    @Test
    public void portOutOfRangeIsAConfigError() throws Exception {
        // 70000 is above 65535, the largest TCP port.
        assertTrue(start("port: 70000\n").contains("[SEVERE] [RestartRedirect] Config error"));
    }
}
