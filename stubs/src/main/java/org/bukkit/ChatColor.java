package org.bukkit;

/** Stand-in of Bukkit's ChatColor: each colour's text is its colour code. */
public enum ChatColor {
    /**
     * Only four of Bukkit's colours exist here.
     */
    RED('c'), GREEN('a'), YELLOW('e'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
