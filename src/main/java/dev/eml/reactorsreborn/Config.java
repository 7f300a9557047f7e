/*
 * Holds every mod setting under a dotted key, with its default, allowed range and help text, and
 * reads them from and writes them back to one JSON5 file in the config directory. The static block
 * registers each option in a fixed order. load() then parses the file leniently and checks each
 * key against its option's type and range. It keeps the default for anything missing or invalid,
 * then rewrites the file listing every option with comments and the values in use. Before load()
 * has run, the typed getters return defaults.
 */
package dev.eml.reactorsreborn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * One JSON5 file in config/. All settings need a restart. Every danger defaults off.
 */
public final class Config {
    /**
     * Resolved once, when the class is first initialised, from the loader's config directory.
     * load() reads this path, and write() creates its parent directories if needed.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("reactorsreborn.json5");
    /**
     * The LinkedHashMap keeps registration order, which is the order options appear in the written
     * file and decides where section headers go.
     */
    private static final Map<String, Opt> OPTIONS = new LinkedHashMap<>();
    /**
     * Empty until load() or set() fills it; value() falls back to the default for any key not yet
     * here.
     */
    private static final Map<String, Object> VALUES = new LinkedHashMap<>();

    /**
     * min and max are only checked for integer and double options; boolean and list options store
     * 0 for both.
     */
    private record Opt(String key, Object def, double min, double max, String comment) {}

    /**
     * The text before the first dot of each key becomes its section name in the written file, so
     * every key needs a dot or write() fails in substring.
     */
    public static final String REACTOR_EU_MULTIPLIER = "reactor.eu_multiplier";
    public static final String REACTOR_SCRAM_RESET_PERCENT = "reactor.scram_reset_percent";
    public static final String REACTOR_COMPONENT_BURNOUT = "reactor.component_burnout";
    public static final String DANGERS = "dangers.enabled";
    public static final String DANGER_FIRE = "dangers.ignite_flammables";
    public static final String DANGER_FIRE_PERCENT = "dangers.ignite_flammables_percent";
    public static final String DANGER_WATER = "dangers.evaporate_water";
    public static final String DANGER_WATER_PERCENT = "dangers.evaporate_water_percent";
    public static final String DANGER_RADIATION = "dangers.radiation_damage";
    public static final String DANGER_RADIATION_PERCENT = "dangers.radiation_damage_percent";
    public static final String DANGER_LAVA = "dangers.melt_blocks";
    public static final String DANGER_LAVA_PERCENT = "dangers.melt_blocks_percent";
    public static final String DANGER_RADIUS = "dangers.effect_radius";
    public static final String MELTDOWN = "dangers.meltdown";
    public static final String MELTDOWN_POWER_LIMIT = "dangers.meltdown_power_limit";
    public static final String MACHINE_EXPLOSIONS = "dangers.steam_explosions";
    public static final String BLOCK_BUDGET = "dangers.blocks_per_tick";
    public static final String DIMENSIONS = "dangers.dimensions";
    public static final String RADIATION = "radiation.enabled";
    public static final String RADIATION_REACTOR_RANGE = "radiation.reactor_range";
    public static final String RADIATION_REACTOR_PERCENT = "radiation.reactor_heat_percent";
    public static final String FLUID_REACTOR = "fluid_reactor.enabled";
    public static final String FLUID_OUTPUT_MODIFIER = "fluid_reactor.output_modifier";
    public static final String KINETIC_EU_PER_KU = "fluid_reactor.eu_per_ku";
    public static final String STEAM_CALCIFICATION = "fluid_reactor.steam_generator_calcification";
    public static final String URANIUM_ORE = "worldgen.uranium_ore";
    public static final String NUKE_REPLACE = "nuke.budgeted_explosion";
    public static final String NUKE_RADIUS_CAP = "nuke.radius_cap";
    public static final String NUKE_DIMENSIONS = "nuke.dimensions";
    public static final String NUKE_ENTITY_ONLY = "nuke.entity_only";
    public static final String NUKE_BLOCKS_PER_TICK = "nuke.blocks_per_tick";
    public static final String EXPLOSION_TICK_MS = "nuke.max_ms_per_tick";

    static {
        // The integer and double helpers append the range to the comment. DANGER_RADIUS ends in
        // "Range 1-8.", while this option's comment ends in "Range 0.0-100.0." because doubles
        // print with a decimal.
        dbl(REACTOR_EU_MULTIPLIER, 1.0, 0, 100,
            "EU/t multiplier for electric reactors (IC2: EU/t = pulses x 5 x this).");
        dbl(REACTOR_SCRAM_RESET_PERCENT, 50.0, 0, 99,
            "With dangers off, a reactor that reaches 100% hull heat SCRAMs and stays locked until hull heat falls below this percentage.");
        bool(REACTOR_COMPONENT_BURNOUT, true,
            "Heat-storing components (vents, exchangers, coolant cells) are destroyed when overheated, as in IC2. This is layout gameplay, not a danger.");

        // The individual danger toggles below default to true; their comments tie them to this
        // master switch, which defaults to false.
        bool(DANGERS, false,
            "Master switch for reactor danger effects. Off: a reactor at 100% SCRAMs and nothing in the world changes.");
        bool(DANGER_FIRE, true, "With dangers on: wood, leaves and wool near the reactor catch fire.");
        dbl(DANGER_FIRE_PERCENT, 40.0, 1, 100, "Hull heat percentage for igniting flammables (IC2: 40).");
        bool(DANGER_WATER, true, "With dangers on: water near the reactor evaporates.");
        dbl(DANGER_WATER_PERCENT, 50.0, 1, 100, "Hull heat percentage for evaporating water (IC2: 50).");
        bool(DANGER_RADIATION, true, "With dangers on: living entities near the reactor take radiation damage.");
        dbl(DANGER_RADIATION_PERCENT, 70.0, 1, 100, "Hull heat percentage for radiation damage (IC2: 70).");
        bool(DANGER_LAVA, true, "With dangers on: blocks near the reactor turn to fire or lava.");
        dbl(DANGER_LAVA_PERCENT, 85.0, 1, 100, "Hull heat percentage for melting blocks (IC2: 85).");
        integer(DANGER_RADIUS, 2, 1, 8,
            "Radius around the reactor core for heat effects (IC2: 2; radiation damage uses radius + 1).");
        bool(MELTDOWN, true,
            "With dangers on: a reactor at 100% melts down and explodes (replaces the SCRAM).");
        dbl(MELTDOWN_POWER_LIMIT, 45.0, 1, 100,
            "Maximum meltdown explosion power, where TNT is 4 (IC2: 45).");
        bool(MACHINE_EXPLOSIONS, true,
            "With dangers on: steam generators and turbines can explode when overheated or when steam has nowhere to go. Off: they stop instead.");
        integer(BLOCK_BUDGET, 4000, 100, 100000,
            "Maximum blocks a meltdown or heat effect changes per tick (spreads big explosions over several ticks).");
        list(DIMENSIONS, List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"),
            "Dimensions where reactor dangers may change blocks. Elsewhere only entity effects apply.");

        bool(RADIATION, false,
            "Radiation: carrying uranium, plutonium, MOX or fuel rods, or standing near a hot running reactor, hurts players without a full hazmat suit.");
        integer(RADIATION_REACTOR_RANGE, 6, 1, 32, "Range around a running reactor for radiation.");
        dbl(RADIATION_REACTOR_PERCENT, 40.0, 0, 100,
            "Hull heat percentage above which a running reactor irradiates its surroundings.");

        bool(FLUID_REACTOR, true, "Allow fluid reactors (a full-size reactor inside a 5x5x5 reactor vessel).");
        dbl(FLUID_OUTPUT_MODIFIER, 1.0, 0.1, 10,
            "Fluid reactor HU per vented heat multiplier (IC2: HU = 40 x vented heat x this).");
        dbl(KINETIC_EU_PER_KU, 0.25, 0.01, 10, "Kinetic generator EU per KU (IC2: 0.25).");
        bool(STEAM_CALCIFICATION, true,
            "Steam generators fed plain water calcify after 100,000 mB and stop (IC2). Distilled water never calcifies. Breaking the generator clears it.");

        bool(URANIUM_ORE, true, "Generate uranium ore (20 veins of 3 per chunk, y -64 to 64). New chunks only.");
        bool(NUKE_REPLACE, true,
            "Replace Tech Reborn's single-tick nuke explosion with a budgeted multi-tick one with entity damage. Uses Tech Reborn's nukeRadius, nukeFuseTime and nukeEnabled.");
        integer(NUKE_RADIUS_CAP, 64, 40, 128, "Hard cap on the nuke radius, whatever Tech Reborn's nukeRadius says.");
        list(NUKE_DIMENSIONS, List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"),
            "Dimensions where the nuke destroys blocks. Elsewhere it only damages entities.");
        bool(NUKE_ENTITY_ONLY, false, "Nuke damages entities but no blocks, everywhere.");
        integer(NUKE_BLOCKS_PER_TICK, 6000, 500, 100000,
            "Most blocks the nuke removes per tick. Radius 40 is about 230,000 blocks.");
        integer(EXPLOSION_TICK_MS, 15, 2, 45,
            "Time limit per tick, in milliseconds, for removing blocks of a nuke or meltdown; whichever of this and the block limit comes first ends the tick's work. Keeps the server at 20 TPS on slower hardware.");
    }

    private Config() {
    }

    /**
     * These setup helpers share names with the public getters and differ only in parameters.
     * Registering a key again replaces its option but keeps its original position in the map.
     */
    private static void bool(String k, boolean d, String c) {
        OPTIONS.put(k, new Opt(k, d, 0, 0, c));
    }

    private static void integer(String k, int d, int min, int max, String c) {
        OPTIONS.put(k, new Opt(k, d, min, max, c + " Range " + min + "-" + max + "."));
    }

    private static void dbl(String k, double d, double min, double max, String c) {
        OPTIONS.put(k, new Opt(k, d, min, max, c + " Range " + min + "-" + max + "."));
    }

    private static void list(String k, List<String> d, String c) {
        OPTIONS.put(k, new Opt(k, d, 0, 0, c));
    }

    /**
     * A loaded value wins; otherwise a registered key yields its default. An unregistered key
     * throws rather than returning null.
     */
    private static Object value(String k) {
        Object v = VALUES.get(k);
        if (v != null) {
            return v;
        }
        Opt o = OPTIONS.get(k);
        if (o == null) {
            throw new IllegalArgumentException("Unknown option " + k);
        }
        return o.def();
    }

    /**
     * Each typed getter casts the stored object, so using the wrong getter for a key, such as bool
     * on an integer option, throws ClassCastException.
     */
    public static boolean bool(String k) {
        return (boolean) value(k);
    }

    public static int integer(String k) {
        return (int) value(k);
    }

    public static double dbl(String k) {
        return (double) value(k);
    }

    @SuppressWarnings("unchecked")
    public static List<String> list(String k) {
        // Lists loaded from the file come from List.copyOf and defaults from List.of, so callers
        // get an unmodifiable list unless set() stored something else.
        return (List<String>) value(k);
    }

    /**
     * Overrides a value in memory only; bypasses the file.
     */
    public static void set(String k, Object v) {
        if (!OPTIONS.containsKey(k)) {
            throw new IllegalArgumentException("Unknown option " + k);
        }
        // No type or range check happens here, so v must match the type of the option's default
        // for the getters' casts to work. A later load() replaces it with the file value.
        VALUES.put(k, v);
    }

    static void load() {
        // Starting from an empty object means a missing or unreadable file leaves every option at
        // its default.
        JsonObject json = new JsonObject();
        if (Files.exists(FILE)) {
            try {
                JsonReader r = new JsonReader(new StringReader(Files.readString(FILE)));
                // Lenient mode lets the reader accept the // comment lines that write() puts in
                // the file.
                r.setLenient(true);
                // A top-level value that is not an object makes getAsJsonObject throw; the catch
                // then keeps the empty object.
                json = JsonParser.parseReader(r).getAsJsonObject();
            } catch (Exception e) {
                ReactorsReborn.LOG.warn("Couldn't read {}; using defaults", FILE, e);
            }
        }
        for (Opt o : OPTIONS.values()) {
            // Keys in the file that match no option are never read, so the rewrite drops them.
            VALUES.put(o.key(), parse(o, json.get(o.key())));
        }
        // Rewriting on each load adds newly registered options with their defaults and replaces
        // invalid entries with the values actually in use.
        write();
    }

    /**
     * The file value is returned only when its JSON type matches the default's Java type and, for
     * numbers, lies within [min, max]. Every other case, including exceptions during conversion,
     * falls through to the warning and the default. A missing key returns the default without a
     * warning.
     */
    private static Object parse(Opt o, JsonElement el) {
        if (el == null) {
            return o.def();
        }
        try {
            if (o.def() instanceof Boolean && el.isJsonPrimitive() && el.getAsJsonPrimitive().isBoolean()) {
                return el.getAsBoolean();
            }
            if (o.def() instanceof Integer && el.isJsonPrimitive() && el.getAsJsonPrimitive().isNumber()) {
                double v = el.getAsDouble();
                // This whole-number check accepts 3.0 as 3. A value of 3.5, or 9 for effect_radius
                // (range 1-8), falls through to the default.
                if (v == Math.rint(v) && v >= o.min() && v <= o.max()) {
                    return (int) v;
                }
            }
            if (o.def() instanceof Double && el.isJsonPrimitive() && el.getAsJsonPrimitive().isNumber()) {
                double v = el.getAsDouble();
                // Bounds are inclusive, so eu_multiplier accepts both 0 and 100.
                if (v >= o.min() && v <= o.max()) {
                    return v;
                }
            }
            if (o.def() instanceof List && el.isJsonArray()) {
                List<String> out = new ArrayList<>();
                for (JsonElement e : el.getAsJsonArray()) {
                    // getAsString throws on a nested array or object, which rejects the whole
                    // list; numbers and booleans are kept as their text.
                    out.add(e.getAsString());
                }
                return List.copyOf(out);
            }
        } catch (Exception ignored) {
        }
        ReactorsReborn.LOG.warn("Config {}: '{}' is not valid; using {}", o.key(), el, o.def());
        return o.def();
    }

    /**
     * The whole file is built in memory and written in one call, so an exception while building
     * leaves the old file as it was; write errors are only logged.
     */
    private static void write() {
        StringBuilder sb = new StringBuilder(
            "// Reactors Reborn. All settings need a server restart. Every danger is off by default.\n{\n");
        String section = null;
        int i = 0;
        for (Opt o : OPTIONS.values()) {
            String s = o.key().substring(0, o.key().indexOf('.'));
            // A header is written whenever the prefix changes, so options of one section must be
            // registered next to each other or that header repeats.
            if (!s.equals(section)) {
                section = s;
                sb.append("  // ---- ").append(s).append('\n');
            }
            // The comment shows the default while the entry line carries the value in use, so an
            // edited setting still shows what resetting would give.
            sb.append("  // ").append(o.comment()).append(" Default: ").append(render(o.def())).append('\n');
            sb.append("  \"").append(o.key()).append("\": ").append(render(VALUES.get(o.key())));
            i++;
            // The counter leaves the last entry without a comma; every other entry gets a comma
            // and a blank line.
            sb.append(i < OPTIONS.size() ? ",\n\n" : "\n");
        }
        sb.append("}\n");
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, sb.toString());
        } catch (IOException e) {
            ReactorsReborn.LOG.warn("Couldn't write {}", FILE, e);
        }
    }

    /**
     * Lists become JSON arrays of quoted strings so they parse back as arrays. Other values use
     * String.valueOf, giving true, 4000 or 1.0 without quotes.
     */
    private static String render(Object v) {
        if (v instanceof List<?> l) {
            JsonArray a = new JsonArray();
            l.forEach(x -> a.add(new JsonPrimitive(String.valueOf(x))));
            return a.toString();
        }
        return String.valueOf(v);
    }
}
