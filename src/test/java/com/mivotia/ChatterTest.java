/*
 * Tests the Chatter plug-in end to end by loading it into a StandInServer from the test class path
 * and checking what players, the console and the log receive. Each test calls start, which can
 * first write config.yml into a temporary plugins folder and then builds a new server with four
 * players at fixed positions. Calling start again in the same test replaces the server, its
 * players and Bukkit's static server. Time advances only through server.tick, at 20 ticks a
 * second, which drives both chat delivery and automatic broadcasts. Expected strings contain §
 * codes because & codes are translated before sending.
 */
package com.mivotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivotia.standin.StandInServer;
import com.mivotia.standin.StandInServer.Receiver;
import com.mivotia.standin.StandInServer.StandInPlayer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Chatter's jobs and the rules they rest on, run on the stand-in server as it loads the plug-in:
 * plugin.yml, main class, onEnable.
 */
class ChatterTest {

    /**
     * Alice saying hi in each chat mode, with the colour codes already translated.
     */
    private static final String LOCAL_HI = "§7[Local] Alice: hi";
    private static final String GLOBAL_HI = "§6[Global] Alice: hi";

    /**
     * JUnit creates a fresh folder for each test; it acts as the plugins folder, so Chatter's data
     * folder is dir/Chatter.
     */
    @TempDir
    Path dir;

    private StandInServer server;
    /** With the default radius of 100: Bob is exactly 100 blocks away, Carol 101, Dave in another world. */
    private StandInPlayer alice;
    private StandInPlayer bob;
    private StandInPlayer carol;
    private StandInPlayer dave;

    private void start(String config) throws Exception {
        start(config, getClass().getClassLoader());
    }

    /** Writes config.yml first unless it is null, then starts a server with Chatter and four players. */
    private void start(String config, ClassLoader loader) throws Exception {
        // config.yml stays in dir across starts within a test, so a later start(null) would reuse
        // the last written file.
        if (config != null) {
            writeConfig(config);
        }
        // Printed lines are discarded; the tests read the received lists and server.log instead.
        server = new StandInServer(new PrintStream(OutputStream.nullOutputStream()));
        // loadPlugin reads plugin.yml through this loader, so a test can pass a loader that serves
        // an edited plugin.yml.
        server.loadPlugin(loader, dir.toFile());
        alice = server.join("Alice", "world", 0, 64, 0);
        // sqrt(60² + 80²) = sqrt(3600 + 6400) = 100, so Bob receiving local chat shows that a
        // distance equal to the radius counts as within range.
        bob = server.join("Bob", "world", 60, 64, 80);
        carol = server.join("Carol", "world", 101, 64, 0);
        // Location.distance throws for points in different worlds, so Dave tests the world rule
        // separately from the distance rule.
        dave = server.join("Dave", "world_nether", 0, 64, 0);
    }

    private void writeConfig(String config) throws Exception {
        // The Chatter folder does not exist before the first load, and writeString would fail
        // without it.
        Files.createDirectories(dir.resolve("Chatter"));
        Files.writeString(dir.resolve("Chatter/config.yml"), config);
    }

    /** Alice types chat and the server ticks once, when Chatter sends it. */
    private void aliceChats(String text) {
        server.chat(alice, text);
        server.tick(1);
    }

    private static void assertReceived(List<String> expected, Receiver... receivers) {
        for (Receiver receiver : receivers) {
            // Each list is compared whole and in order, so an extra or reordered message fails;
            // the receiver's name labels the failure.
            assertEquals(expected, receiver.received, receiver.getName());
        }
    }

    private String resource(String name) throws Exception {
        // Reads the copy shipped with the plug-in, so the tests compare against the real default
        // config.yml and plugin.yml.
        try (InputStream in = getClass().getResourceAsStream("/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void enableWritesConfigRegistersEverythingAndDisableStopsTheTimer() throws Exception {
        start(null);
        // With no config.yml present, enabling writes the shipped default byte for byte.
        assertEquals(resource("config.yml"), Files.readString(dir.resolve("Chatter/config.yml")));
        // Only this line may appear, so any warning raised by the default config fails the test.
        assertEquals(List.of("[INFO] Chatter has been enabled."), server.log);

        for (String command : List.of("global", "local", "broadcast", "chatter")) {
            server.dispatch(alice, command);
        }
        aliceChats("hi");
        // One tick from aliceChats plus 5999 gives 6000 ticks, or 300 seconds, which is when the
        // first automatic title must have arrived as the sixth message.
        server.tick(300 * 20 - 1);
        assertEquals(List.of("§cUsage: /global <message>", "§cUsage: /local <message>",
                "§cUsage: /broadcast <message>", "§cUsage: /chatter reload", LOCAL_HI),
                alice.received.subList(0, 5));
        // Only the prefix is checked; the subtitle text is not.
        assertTrue(alice.received.get(5).startsWith("title: §6§lSERVER | subtitle: §f"));

        server.disable();
        // A further 300 seconds brings nothing new, which shows that disabling stopped the timer.
        server.tick(300 * 20);
        assertEquals(6, alice.received.size());
        assertEquals("[INFO] Chatter has been disabled.", server.log.get(1));
    }

    @Test
    void playerChatGoesOutInTheDefaultMode() throws Exception {
        start(null);
        aliceChats("hi");
        assertReceived(List.of(LOCAL_HI), alice, bob, server.console);
        assertReceived(List.of(), carol, dave);

        start("chat:\n  default-mode: GLOBAL\n");
        aliceChats("hi");
        assertReceived(List.of(GLOBAL_HI), alice, bob, carol, dave, server.console);
    }

    @Test
    void filterReplacesOrBlocksBadWords() throws Exception {
        start(null);
        // Darn and DARN are replaced but darned is not, so matching ignores case and covers whole
        // words only.
        aliceChats("Darn it, DARN, darned");
        assertReceived(List.of("§7[Local] Alice: *** it, ***, darned"), bob);

        start("bad-words:\n  action: BLOCK\n  words: [darn]\n");
        aliceChats("oh darn");
        // Under BLOCK, only the sender gets the notice, and the console gets nothing either.
        assertReceived(List.of("§cYour message contains prohibited words."), alice);
        assertReceived(List.of(), bob, server.console);
    }

    @Test
    void globalCommandReachesEveryone() throws Exception {
        start(null);
        server.dispatch(alice, "global hi");
        assertReceived(List.of(GLOBAL_HI), alice, bob, carol, dave, server.console);
    }

    @Test
    void localCommandReachesOnlyNearbyPlayersInTheSameWorld() throws Exception {
        start(null);
        server.dispatch(alice, "local hi");
        assertReceived(List.of(LOCAL_HI), alice, bob, server.console);
        assertReceived(List.of(), carol, dave);
    }

    @Test
    void broadcastCommandShowsEveryoneTheTitle() throws Exception {
        // Automatic broadcasts are turned off so that timer titles cannot mix with the one sent by
        // the command.
        start("broadcast:\n  title: \"&e%player% says\"\n  subtitle: \"%message%!\"\n"
                + "  fade-in: 5\n  stay: 40\n  fade-out: 0\n  automatic:\n    enabled: false\n");
        server.dispatch(alice, "broadcast big news");
        assertReceived(List.of("title: §eAlice says | subtitle: big news! (5/40/0)"), alice, bob, carol, dave);
    }

    @Test
    void reloadAppliesTheEditedConfig() throws Exception {
        start(null);
        // The new file has no effect until the reload below.
        writeConfig("chat:\n  default-mode: GLOBAL\nbad-words:\n  words: [frick]\n"
                + "broadcast:\n  automatic:\n    interval: 1\n    messages: [Reloaded]\n");
        server.dispatch(server.console, "chatter reload");
        assertReceived(List.of("§aChatter configuration reloaded successfully."), server.console);

        // The new word list replaces the default, so frick is masked and darn passes; GLOBAL mode
        // lets Dave in the nether see it.
        aliceChats("frick darn");
        // An interval of 1 second is 20 ticks: 1 + 19 ticks after the reload brings the first
        // automatic title, which uses the default title and 10/60/10 timings.
        server.tick(19);
        assertReceived(List.of("§6[Global] Alice: *** darn", "title: §6§lSERVER | subtitle: §fReloaded (10/60/10)"), dave);
    }

    @Test
    void automaticBroadcastsWaitOneIntervalThenGoInOrder() throws Exception {
        start("broadcast:\n  automatic:\n    interval: 2\n    mode: SEQUENTIAL\n    messages: [one, two]\n");
        // Nothing arrives within the first 39 of 40 ticks, so the first broadcast waits a full
        // interval.
        server.tick(39);
        assertReceived(List.of(), alice);
        // Ticks 40, 80 and 120 bring one, two, then one again, as SEQUENTIAL wraps around the
        // list.
        server.tick(1 + 40 + 40);
        assertReceived(List.of("title: §6§lSERVER | subtitle: §fone (10/60/10)",
                "title: §6§lSERVER | subtitle: §ftwo (10/60/10)",
                "title: §6§lSERVER | subtitle: §fone (10/60/10)"), alice, dave);
    }

    @Test
    void commandMissingFromPluginYmlIsLoggedAndTheOthersRegister() throws Exception {
        // (?m) lets ^ match at each line start, so this removes the local: key together with its
        // four-space-indented lines.
        String pluginYml = resource("plugin.yml").replaceAll("(?m)^  local:\n(    .*\n)+", "");
        // Only plugin.yml is replaced; classes and other resources come from the test's loader.
        start(null, new ClassLoader(getClass().getClassLoader()) {
            @Override
            public InputStream getResourceAsStream(String name) {
                return name.equals("plugin.yml")
                        ? new ByteArrayInputStream(pluginYml.getBytes(StandardCharsets.UTF_8))
                        : super.getResourceAsStream(name);
            }
        });
        assertTrue(server.log.contains(
                "[WARNING] [Chatter] Command 'local' is missing from plugin.yml and could not be registered."));
        server.dispatch(alice, "local hi");
        server.dispatch(alice, "global hi");
        aliceChats("hi");
        // local is unknown while global works, and plain chat still goes out in the default LOCAL
        // mode.
        assertReceived(List.of("Unknown command: local", GLOBAL_HI, LOCAL_HI), alice);
    }

    @Test
    void chatFallsBackToTheEnabledModeOrGoesNowhere() throws Exception {
        start(null);
        server.chat(alice, "bye");
        // Alice leaves before the sending tick, so her line reaches nobody, not even the console.
        server.quit("Alice");
        server.tick(1);
        assertReceived(List.of(), bob, server.console);

        // With the default mode off, chat falls back to the mode that is still enabled.
        start("chat:\n  default-mode: GLOBAL\n  global:\n    enabled: false\n");
        aliceChats("hi");
        assertReceived(List.of(LOCAL_HI), bob);
        assertReceived(List.of(), dave);

        start("chat:\n  local:\n    enabled: false\n");
        aliceChats("hi");
        assertReceived(List.of(GLOBAL_HI), dave);

        start("chat:\n  local:\n    enabled: false\n  global:\n    enabled: false\n");
        aliceChats("hi");
        assertReceived(List.of(), alice, bob, server.console);
    }

    @Test
    void filterTakesWordsLiterallyAndPassesTextWhenDisabled() throws Exception {
        start("bad-words:\n  words: [\"a.b\", \"f!\"]\n");
        // Words are matched literally: a.b does not catch axb, and f! is masked only where it
        // stands alone, not inside xf!.
        aliceChats("axb a.b f! xf! f!");
        assertReceived(List.of("§7[Local] Alice: axb *** *** xf! ***"), bob);

        start("bad-words:\n  enabled: false\n  words: [darn]\n");
        aliceChats("darn");
        assertReceived(List.of("§7[Local] Alice: darn"), bob);
    }

    @Test
    void commandsRefuseTheConsoleAndSayWhenDisabled() throws Exception {
        start("chat:\n  local:\n    enabled: false\n  global:\n    enabled: false\nbroadcast:\n  enabled: false\n");
        server.dispatch(server.console, "global hi");
        server.dispatch(server.console, "local hi");
        // The console gets the player-only refusal even though both modes are off.
        assertReceived(List.of("§cThis command can only be used by a player.",
                "§cThis command can only be used by a player."), server.console);

        server.dispatch(alice, "global hi");
        server.dispatch(alice, "local hi");
        server.dispatch(alice, "broadcast hi");
        assertReceived(List.of("§cGlobal chat is currently disabled.", "§cLocal chat is currently disabled.",
                "§cBroadcasting is currently disabled."), alice);
    }

    @Test
    void wrongConfigValuesFallBackWithWarnings() throws Exception {
        start("chat:\n  default-mode: SIDEWAYS\n  local:\n    radius: 0\n"
                + "bad-words:\n  action: SHOUT\n  words: [darn]\n"
                + "broadcast:\n  fade-in: -1\n  automatic:\n    interval: 1\n    mode: SHUFFLE\n");
        // containsAll ignores order; the full log is shown if the check fails. Leaving out
        // messages means none are configured.
        assertTrue(server.log.containsAll(List.of(
                "[WARNING] [Chatter] Invalid chat.default-mode 'SIDEWAYS', defaulting to LOCAL.",
                "[WARNING] [Chatter] 'chat.local.radius' must be greater than 0 (found 0); using default 100.",
                "[WARNING] [Chatter] Invalid bad-words.action 'SHOUT', defaulting to REPLACE.",
                "[WARNING] [Chatter] 'broadcast.fade-in' must not be negative (found -1); using default 10.",
                "[WARNING] [Chatter] Invalid broadcast.automatic.mode 'SHUFFLE', defaulting to RANDOM.",
                "[WARNING] [Chatter] broadcast.automatic.enabled is true but no messages are configured; "
                        + "automatic broadcasts will not run.")), server.log.toString());

        aliceChats("darn");
        server.dispatch(alice, "broadcast x");
        server.tick(40);
        String title = "title: §6§lSERVER | subtitle: §fx (10/60/10)";
        // The radius fell back to 100, so Carol at 101 gets only the title; the fade-in of -1
        // became 10. tick(40) covers two 20-tick intervals but adds no automatic title, since
        // there are no messages.
        assertReceived(List.of("§7[Local] Alice: ***", title), alice, bob);
        assertReceived(List.of(title), carol);
    }
}
