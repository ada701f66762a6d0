// Stand-in for a Minecraft server, not the real one: it loads one plug-in jar the way a server
// does, then takes typed lines (see README.md) and prints what players and the console receive.
package com.mivotia.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: players, worlds, commands, events, ticks and the log.
 */
public class StandInServer implements Server, PluginManager {

    /** Every log line, as printed. */
    public final List<String> log = new ArrayList<>();
    public final StandInConsole console = new StandInConsole();

    private final PrintStream out;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private JavaPlugin plugin;

    /** An {@code @EventHandler} method and the listener it belongs to. */
    private record RegisteredHandler(Listener listener, Method method, EventHandler settings) {
    }

    /** A world: one object per name. */
    private record StandInWorld(String name) implements World {
        @Override
        public String getName() {
            return name;
        }
    }

    /** Someone who receives messages; what they received is kept and printed. */
    public abstract class Receiver implements CommandSender {
        public final List<String> received = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            receive(message);
        }

        void receive(String text) {
            received.add(text);
            out.println("[" + label() + "] " + text);
        }

        abstract String label();
    }

    /** The server console. */
    public class StandInConsole extends Receiver implements ConsoleCommandSender {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        String label() {
            return "console";
        }
    }

    /** A player; a new object each time the player joins. */
    public class StandInPlayer extends Receiver implements Player {
        private final String name;
        private Location location;
        private boolean online = true;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            receive("title: " + title + " | subtitle: " + subtitle
                    + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
        }

        @Override
        String label() {
            return name;
        }
    }

    /**
     * Starts a server that prints to {@code out}, sends every log line there and to {@link #log},
     * and answers the static {@link Bukkit} calls.
     */
    public StandInServer(PrintStream out) {
        this.out = out;
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String line = "[" + record.getLevel() + "] " + record.getMessage();
                log.add(line);
                out.println(line);
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /**
     * Loads a plugin as a server does: reads plugin.yml through the loader, creates its main class,
     * gives it the data folder {@code <pluginsFolder>/<name>} and plugin.yml's commands, and
     * enables it. A plugin whose onEnable throws is logged and disabled.
     */
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(Objects.requireNonNull(in, "The plugin has no plugin.yml"));
        }
        String name = description.get("name").toString();
        if (description.get("commands") instanceof Map<?, ?> declared) {
            for (Object command : declared.keySet()) {
                commands.put(command.toString().toLowerCase(), new PluginCommand());
            }
        }
        plugin = (JavaPlugin) loader.loadClass(description.get("main").toString())
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), commands);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            Logger.getLogger(name).log(Level.SEVERE, "Error occurred while enabling " + name + ": " + e);
            disable();
        }
        return plugin;
    }

    /** Disables the plugin. */
    public void disable() {
        plugin.onDisable();
    }

    /** A player joins in that world at that point, or moves there if online already. */
    public StandInPlayer join(String name, String world, double x, double y, double z) {
        StandInPlayer player = players.computeIfAbsent(name, StandInPlayer::new);
        player.location = new Location(worlds.computeIfAbsent(world, StandInWorld::new), x, y, z);
        return player;
    }

    /** A player leaves. */
    public void quit(String name) {
        StandInPlayer player = players.remove(name);
        if (player != null) {
            player.online = false;
        }
    }

    /**
     * A player types a chat line: the chat event goes to the handlers in priority order, and if none
     * cancelled it, everyone sees the line as {@code <player> text}.
     */
    public void chat(Player player, String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        for (RegisteredHandler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || (handler.settings().ignoreCancelled() && event.isCancelled())) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                Logger.getLogger("").log(Level.SEVERE, "Could not pass chat event: " + e.getCause());
            }
        }
        if (!event.isCancelled()) {
            broadcastMessage("<" + player.getDisplayName() + "> " + text);
        }
    }

    /** Runs a command line, such as {@code broadcast Hello all}, as the sender. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
            return;
        }
        command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    /** Runs ticks; the scheduler's tasks run on the ticks they are due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /**
     * Runs one typed line, then one tick ({@code wait} runs its own). Returns false for
     * {@code stop}.
     */
    public boolean runLine(String line) {
        String[] words = line.trim().split("\\s+", 3);
        long ticks = 1;
        switch (words[0]) {
            case "" -> {
            }
            case "stop" -> {
                return false;
            }
            case "join" -> {
                String[] at = words[2].split("\\s+");
                join(words[1], at[0], Double.parseDouble(at[1]), Double.parseDouble(at[2]),
                        Double.parseDouble(at[3]));
            }
            case "quit" -> quit(words[1]);
            case "chat" -> chat(player(words[1]), words.length > 2 ? words[2] : "");
            case "as" -> dispatch(player(words[1]), words[2]);
            case "wait" -> ticks = Math.round(Double.parseDouble(words[1]) * 20);
            default -> dispatch(console, line);
        }
        tick(ticks);
        return true;
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public int broadcastMessage(String message) {
        for (StandInPlayer player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1) {
                handlers.add(new RegisteredHandler(listener, method, settings));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    /**
     * Starts the server with the plug-in jar named on the command line, then runs the lines typed
     * on standard input until {@code stop} or the end of input, and disables the plug-in.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar bukkit-stand-in.jar <plug-in jar>");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(out);
        URL jar = new File(args[0]).toURI().toURL();
        server.loadPlugin(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()),
                new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.runLine(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                out.println("[console] Cannot run '" + line + "': " + e.getMessage());
            }
        }
        server.disable();
    }
}
