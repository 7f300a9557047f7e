/*
 * Tests Config.load on a JSON5 file in Host's temporary config folder. It checks comments and keys
 * in single quotes, double quotes or no quotes, values that are out of range or of the wrong type,
 * unknown keys, and the rewritten file. Each problem is reported on System.err as a line beginning
 * "Config ", which load captures. After each test the file is deleted and the config reloaded, so
 * later tests see defaults.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = Host.CONFIG.resolve("reactorsreborn.json5");

    @AfterEach
    void defaults() throws Exception {
        Files.deleteIfExists(FILE);
        Config.load();
    }

    /**
     * Writes text to the file and captures System.err while loading; the finally restores the real
     * stream even if loading throws, and the captured log is returned for checking.
     */
    private static String load(String text) throws Exception {
        Files.writeString(FILE, text);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Config.load();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void json5FileIsReadValidatedAndRewritten() throws Exception {
        Host.server();
        String log = load("""
            // my notes
            {
              'reactor.eu_multiplier': 2.5, // single-quoted key
              fluid_reactor.eu_per_ku: 0.5,
              "radiation.reactor_range": 7.0,
              "nuke.dimensions": ['minecraft:the_end'],
              "dangers.blocks_per_tick": 50,
              "nuke.radius_cap": 64.5,
              "dangers.enabled": "true",
              "reactor.scram_reset_percent": 99.5,
              "dangers.dimensions": [null],
              bogus: 1
            }
            """);
        // Single-quoted keys, unquoted keys and trailing comments are all read, and the float 7.0
        // is read as the integer 7.
        assertEquals(2.5, Config.dbl(Config.REACTOR_EU_MULTIPLIER));
        assertEquals(0.5, Config.dbl(Config.KINETIC_EU_PER_KU));
        assertEquals(7, Config.integer(Config.RADIATION_REACTOR_RANGE));
        assertEquals(List.of("minecraft:the_end"), Config.list(Config.NUKE_DIMENSIONS));
        // Each rejected value keeps a usable setting: blocks_per_tick 50 stays at 4000, radius_cap
        // 64.5 reads as 64, the string "true" leaves dangers off, scram_reset_percent 99.5 reads
        // as 50, and the [null] dimension list falls back to a three-entry list.
        assertEquals(4000, Config.integer(Config.BLOCK_BUDGET));
        assertEquals(64, Config.integer(Config.NUKE_RADIUS_CAP));
        assertFalse(Config.bool(Config.DANGERS));
        assertEquals(50.0, Config.dbl(Config.REACTOR_SCRAM_RESET_PERCENT));
        assertEquals(3, Config.list(Config.DIMENSIONS).size());
        for (String k : List.of("dangers.blocks_per_tick: '50'", "nuke.radius_cap", "dangers.enabled",
                "reactor.scram_reset_percent", "dangers.dimensions")) {
            assertTrue(log.contains("Config " + k), k);
        }
        // The unknown key is dropped without any log line.
        assertFalse(log.contains("bogus"));

        String out = Files.readString(FILE);
        assertFalse(out.contains("bogus") || out.contains("my notes"));
        // The rewrite groups keys under section headers named by their prefix, puts a range and
        // default comment before each key, and drops the user's own comments.
        assertTrue(out.contains("  // ---- nuke\n"));
        assertTrue(out.contains("Range 0.0-100.0. Default: 1.0\n  \"reactor.eu_multiplier\": 2.5,"));
        assertTrue(out.contains("\"nuke.dimensions\": [\"minecraft:the_end\"]"));
        assertTrue(out.contains("\"dangers.blocks_per_tick\": 4000,"));
        // the rewritten file reads back to the same values
        assertTrue(load(out).isEmpty());
        assertEquals(out, Files.readString(FILE));

        // A top-level array is not an object, so the whole file is reported as unreadable, every
        // value returns to its default, and the file is rewritten with those defaults.
        assertTrue(load("[1, 2]").contains("Couldn't read"));
        assertEquals(1.0, Config.dbl(Config.REACTOR_EU_MULTIPLIER));
        assertTrue(Files.readString(FILE).contains("\"reactor.eu_multiplier\": 1.0,"));
    }
}
