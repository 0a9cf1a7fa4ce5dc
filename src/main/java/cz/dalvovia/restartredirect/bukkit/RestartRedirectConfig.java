/*
 * Holds the plugin's settings as static fields shared by the plugin and its command class.
 * loadConfig writes the default config file if none exists, rereads it from disk and updates the
 * fields. It returns false when the port is invalid or reading fails.
 */
package cz.dalvovia.restartredirect.bukkit;

public class RestartRedirectConfig {

    /**
     * Stays null until a loadConfig call reaches the ip assignment, so a transfer before that has
     * no host.
     */
    static String ip;
    static int port = 25565;
    static boolean debug = false;

    public static boolean loadConfig(RestartRedirectBukkit plugin){
        try {
            plugin.saveDefaultConfig();
            plugin.reloadConfig();
            debug = plugin.getConfig().getBoolean("debug", false);
            ip = plugin.getConfig().getString("ip", "123.123.123.123");
            // This check only logs a warning; the placeholder address is still stored and used for
            // transfers.
            if(ip.equals("123.123.123.123")){
                plugin.getLogger().warning("IP address not defined in config!");
            }
            // An out-of-range port is not stored; the last valid one stays.
            int newPort = plugin.getConfig().getInt("port", 25565);
            // The accepted range is 1 to 65535. For example, 70000 throws, the catch block logs
            // it, and the method returns false.
            if(newPort <=0 || newPort > 65535){
                throw new IllegalArgumentException("Invalid port number in config!");
            }
            port = newPort;
            return true;
        } catch (Exception e){
            plugin.getLogger().severe("Config error, please try fix error bellow (with  help of Google or AI chat) or try delete config file");
            e.printStackTrace();
            return false;
        }
    }
}
