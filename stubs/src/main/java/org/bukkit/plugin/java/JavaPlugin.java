// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The base class of a plugin's main class, which the server creates from plugin.yml's {@code main}.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File dataFolder;
    private Logger logger;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /**
     * Hands the plugin what the server gives it before {@link #onEnable()}: the server, its name,
     * its data folder and the commands its plugin.yml declares.
     */
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.logger = Logger.getLogger(name);
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    /** Called when the server enables the plugin. */
    public void onEnable() {
    }

    /** Called when the server disables the plugin. */
    public void onDisable() {
    }

    /** Returns the plugin's logger. */
    public Logger getLogger() {
        return logger;
    }

    /** Returns the server that loaded the plugin. */
    public Server getServer() {
        return server;
    }

    /** Returns the command of that name from plugin.yml, or null if plugin.yml has none. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Copies config.yml from the plugin jar into the data folder, only when no file is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("The plugin jar has no config.yml");
            }
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads config.yml from the data folder again. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /** Returns the configuration, reading it first if it has not been read yet. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
