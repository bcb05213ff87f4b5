package com.cydenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.launcher.Game;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Renderers (the `draw` frame) and the update notice (`login`/`logout`, served from 127.0.0.1). */
class ClientTest {
    /**
     * Three bodies: a newer version with message and url, the current version, and a newer version
     * without a url key.
     */
    private static final String NEWER = "{\"latest\":\"1.4.0\",\"message\":\"Bigger blasts.\",\"url\":\"https://dl.invalid/tnt\"}";
    private static final String SAME = "{\"latest\":\"1.3.4\",\"message\":\"Same.\",\"url\":\"https://dl.invalid/tnt\"}";
    private static final String NO_URL = "{\"latest\":\"1.4.0\",\"message\":\"No url.\"}";

    /**
     * Volatile because the server's handler thread reads it while the test thread replaces it
     * between checks.
     */
    private static volatile String served = SAME;
    private HttpServer server;

    /** Serves the version file at the address surefire sets in cydenix.updateUrl (mod/pom.xml). */
    @BeforeEach
    void serve() throws Exception {
        URI url = URI.create(System.getProperty("cydenix.updateUrl"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        // Every request to the path gets status 200 and the bytes of whatever served holds at that
        // moment, with the exact length sent.
        server.createContext(url.getPath(), exchange -> {
            byte[] body = served.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
    }

    /**
     * The null check covers the test that stops the server itself and sets the field to null.
     */
    @AfterEach
    void stop() { if (server != null) server.stop(0); }

    private static void awaitChecks() throws InterruptedException {
        // Joins every live thread carrying the checker's name, up to 15 seconds each; with none
        // running it returns at once. Only threads alive at the call are seen.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("CydeNix-UpdateChecker")) t.join(15000);
    }

    /** Runs one check (the given start) against the served body; returns what it printed on stdout. */
    private static String check(String body, Runnable start) throws Exception {
        Launcher.load();
        awaitChecks(); // the one started at load, so it cannot land after this one
        // The body is set only after the earlier check has finished, so it cannot read the new
        // body.
        served = body;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out, err = System.err;
        // Stdout is captured with autoflush and stderr discarded; the finally block puts both back
        // even when the check throws.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            start.run();
            awaitChecks();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    private static List<String> chat(List<String> lines) {
        // Keeps only lines starting "chat: ", dropping everything else login prints.
        return lines.stream().filter(l -> l.startsWith("chat: ")).toList();
    }

    /** A fresh connection: ClientEvents' once-per-connection flag is static, shared by every Game. */
    private static Game connected() throws Exception {
        Game game = new Game(Launcher.load());
        game.run("logout");
        return game;
    }

    /**
     * Posting a client setup event on the mod bus starts the check; the first login then shows six
     * notice lines, a second login on the same connection none, and a login after logout the same
     * six lines again.
     */
    @Test
    void setupStartsTheCheckAndLoginShowsTheNoticeOncePerConnection() throws Exception {
        Game game = connected();
        String printed = check(NEWER, () -> FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent()));
        assertTrue(printed.contains("[Even More TNT] UPDATE AVAILABLE!"), printed);
        List<String> notice = chat(game.run("login"));
        assertEquals(List.of(
                "chat: ================================ [gold]",
                "chat: Even More TNT Update Available! [green, bold]",
                "chat: Current: 1.3.4 | Latest: 1.4.0 [yellow]",
                "chat: Bigger blasts. [white]",
                "chat: [CLICK HERE TO DOWNLOAD] [aqua, bold, underlined, opens https://dl.invalid/tnt]",
                "chat: ================================ [gold]"), notice);
        assertEquals(List.of(), chat(game.run("login")), "a second login on one connection");
        game.run("logout");
        assertEquals(notice, chat(game.run("login")), "after a logout");
    }

    @Test
    void theSameVersionShowsNothing() throws Exception {
        Game game = connected();
        // With the same version the check prints the latest version, never "UPDATE", and login
        // shows nothing.
        String printed = check(SAME, UpdateChecker::checkForUpdates);
        assertTrue(printed.contains("Latest version: 1.3.4") && !printed.contains("UPDATE"), printed);
        assertEquals(List.of(), chat(game.run("login")));
    }

    @Test
    void aFileLackingAKeyOrTheServerDownCannotBeCheckedAndShowsNothing() throws Exception {
        // The fields outlive a check in this JVM (in the game it runs once), so start from a settled one.
        check(SAME, UpdateChecker::checkForUpdates);
        Game game = connected();
        // A body lacking the url key prints only the "Could not check" line and leaves login
        // silent.
        assertEquals("[Even More TNT] Could not check for updates.", check(NO_URL, UpdateChecker::checkForUpdates).trim());
        assertEquals(List.of(), chat(game.run("login")));

        // The logout clears the per-connection flag, so a pending notice would show on the next
        // login. After the server is stopped, a check with a newer body still cannot be made, and
        // the field is set to null so the after-each stop skips it.
        game.run("logout");
        server.stop(0);
        server = null;
        assertEquals("[Even More TNT] Could not check for updates.", check(NEWER, UpdateChecker::checkForUpdates).trim());
        assertEquals(List.of(), chat(game.run("login")));
    }

    /** What one frame drew, by entity type: "cydenix:tnt5" -> the draw line under its header. */
    private static Map<String, String> draw(Game game, String partialTicks) throws Exception {
        List<String> lines = game.run("draw " + partialTicks);
        Map<String, String> drawn = new LinkedHashMap<>();
        // A header is a line containing " by " or ending "no renderer"; the next line becomes its
        // draw line unless it is itself a header, in which case the value is "".
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.contains(" by ") && !line.endsWith("no renderer")) continue;
            String next = i + 1 < lines.size() && !lines.get(i + 1).contains(" by ") ? lines.get(i + 1) : "";
            // The key is the header up to its first '#', the entity type id; in the LinkedHashMap
            // a later entity of the same type overwrites an earlier one, leaving one entry per
            // type.
            drawn.put(line.substring(0, line.indexOf('#')), next);
        }
        return drawn;
    }

    @Test
    void everyEntityTypeIsDrawnByItsRendererAsItsOwnBlock() throws Exception {
        Game game = new Game(Launcher.load());
        List<String> ids = ForgeRegistries.ENTITY_TYPES.getEntries().keySet().stream()
                .filter(id -> id.getNamespace().equals("cydenix")).map(id -> id.getPath()).toList();
        // Every entity type of the mod's namespace is summoned three blocks apart with Fuse 30,
        // and 28 of them must be drawn.
        for (int i = 0; i < ids.size(); i++) game.run("summon cydenix:" + ids.get(i) + " " + 3 * i + " 64 0 {Fuse:30}");
        Map<String, String> drawn = draw(game, "0");
        assertEquals(28, drawn.size());
        for (String id : ids) {
            String expected = switch (id) {
                case "falling_star" -> "item 1 minecraft:nether_star GROUND";
                case "mini_tnt" -> "block minecraft:tnt "; // vanilla TNT drawn at half size
                case "airstriketnt" -> "block cydenix:airstrike_tnt ";
                default -> "block cydenix:" + id + " ";
            };
            assertTrue(drawn.get("cydenix:" + id).startsWith(expected), id + ": " + drawn.get("cydenix:" + id));
            // A block is centred on the entity: its 0..1 model's corner sits half its drawn size off on x and z.
            Matcher at = Pattern.compile("^block .* at \\(([-\\d.]+), [-\\d.]+, ([-\\d.]+)\\) scale \\(([\\d.]+),").matcher(drawn.get("cydenix:" + id));
            // Lines without a "block ... at" match, such as the falling star's item line, skip the
            // centring check; a scale of 1.000 gives half 0.5 and a corner at -0.5.
            if (!at.find()) continue;
            double half = Double.parseDouble(at.group(3)) / 2;
            assertEquals(-half, Double.parseDouble(at.group(1)), 1e-3, id + ": " + drawn.get("cydenix:" + id));
            assertEquals(-half, Double.parseDouble(at.group(2)), 1e-3, id + ": " + drawn.get("cydenix:" + id));
        }
    }

    @Test
    void primedTntSwellsInItsLastTenTicksAndFlashesWhileFuseOverFiveIsEven() throws Exception {
        Game game = new Game(Launcher.load());
        // Through the mapping names (tnt5, gravity), the readable names (chunk buster) and the game's TntRenderer (mini).
        game.run("summon cydenix:tnt5 0 64 0 {Fuse:40}");
        // The chunk buster at fuse 5 swells: (5 - 0 + 1) / 10 = 0.6, so 1 + 0.3 * 0.4^4 = 1.00768,
        // printed 1.008. The tnt5 at fuse 40 gives 41 / 10, not under 10, so it keeps scale 1.000;
        // the gravity TNT at fuse 9 gives 10 / 10 = 1 and also 1.000.
        game.run("summon cydenix:gravity_tnt 3 64 0 {Fuse:9}");
        game.run("summon cydenix:chunkbuster_tnt 6 64 0 {Fuse:5}");
        game.run("summon cydenix:mini_tnt 9 64 0 {Fuse:2}");
        Map<String, String> drawn = draw(game, "0");
        // scale = 1 + 0.3 * (1 - (fuse - partialTicks + 1) / 10)^4 once that is under 10
        assertEquals("block cydenix:tnt5 at (-0.500, 0.000, -0.500) scale (1.000, 1.000, 1.000) rot (-0.0, 0.0, -0.0), white flash",
                drawn.get("cydenix:tnt5"));
        assertTrue(drawn.get("cydenix:gravity_tnt").contains("scale (1.000, 1.000, 1.000) rot (-0.0, 0.0, -0.0)")
                && !drawn.get("cydenix:gravity_tnt").contains("flash"), drawn.get("cydenix:gravity_tnt"));
        assertTrue(drawn.get("cydenix:chunkbuster_tnt").contains("scale (1.008, 1.008, 1.008)")
                && !drawn.get("cydenix:chunkbuster_tnt").contains("flash"), drawn.get("cydenix:chunkbuster_tnt"));
        // Half size around the game's TNT pose: its block corner moved to (-0.5, -0.5, -0.5) from (0, 0.5, 0).
        assertEquals("block minecraft:tnt at (-0.268, -0.018, -0.268) scale (0.536, 0.536, 0.536) rot (-0.0, 0.0, -0.0), white flash",
                drawn.get("cydenix:mini_tnt"));
        // The mini at fuse 2 gives 1 + 0.3 * 0.7^4 = 1.072, halved to 0.536; at partial tick 0.5
        // it is 1 + 0.3 * 0.75^4 = 1.095, halved to 0.547.
        assertTrue(draw(game, "0.5").get("cydenix:mini_tnt").contains("scale (0.547, 0.547, 0.547)"));
    }

    @Test
    void theBlackHoleGrowsAndTumblesAndTheChunkBusterSpinsUpAsTheyTick() throws Exception {
        Game game = new Game(Launcher.load());
        game.run("fill -8 60 -8 8 63 8 minecraft:stone");
        game.run("summon cydenix:blackhole_tnt 0 64 6");
        game.run("summon cydenix:chunkbuster_tnt -6 64 -6");
        Map<String, String> first = draw(game, "0");
        // The black hole starts at scale 0.65 with no rotation, and after 20 ticks its scale,
        // taken as the first number after "scale (", must exceed 0.7.
        assertTrue(first.get("cydenix:blackhole_tnt").contains("scale (0.650, 0.650, 0.650) rot (-0.0, 0.0, -0.0)"),
                first.get("cydenix:blackhole_tnt"));
        assertTrue(first.get("cydenix:chunkbuster_tnt").contains("rot (-0.0, 0.0, -0.0)"));
        game.run("tick 20");
        Map<String, String> later = draw(game, "0.5");
        float scale = Float.parseFloat(later.get("cydenix:blackhole_tnt").replaceAll(".*scale \\(([0-9.]+),.*", "$1"));
        assertTrue(scale > 0.7f, later.get("cydenix:blackhole_tnt"));
        // The rotation text is cut out of each line, and both entities must have turned away from
        // zero.
        assertNotEquals("rot (-0.0, 0.0, -0.0)", later.get("cydenix:blackhole_tnt").replaceAll(".*(rot \\([^)]*\\)).*", "$1"));
        assertNotEquals("rot (-0.0, 0.0, -0.0)", later.get("cydenix:chunkbuster_tnt").replaceAll(".*(rot \\([^)]*\\)).*", "$1"));
    }
}
