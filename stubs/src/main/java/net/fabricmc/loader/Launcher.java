// Stand-in for Fabric Loader's launcher: sets up the other mods' stand-ins, then runs every mod's entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class Launcher {
    private static boolean loaded;

    private Launcher() {
    }

    public static void main(String[] args) {
        load(Path.of("config"));
    }

    public static synchronized void load(Path configDir) {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = Launcher.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "fabricloader", "fabric-api", "team_reborn_energy", "techreborn", "computercraft"));
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    mods.add(mod);
                    ids.add(mod.get("id").getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FabricLoader.getInstance().configure(configDir, ids);
        try {
            for (String name : List.of("net.minecraft.class_2246", "net.minecraft.class_1802", "net.minecraft.class_3612",
                    "net.minecraft.class_1294", "net.minecraft.class_3417")) {
                Class.forName(name, true, loader);
            }
            for (String name : List.of("techreborn.TechReborn", "dan200.computercraft.ComputerCraft")) {
                Class<?> standIn;
                try {
                    standIn = Class.forName(name, true, loader);
                } catch (ClassNotFoundException absent) {
                    continue;
                }
                standIn.getMethod("init").invoke(null);
            }
            for (JsonObject mod : mods) {
                for (String name : entrypoints(mod, "main")) {
                    ((ModInitializer) Class.forName(name, true, loader).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
            for (JsonObject mod : mods) {
                for (String name : entrypoints(mod, "client")) {
                    ((ClientModInitializer) Class.forName(name, true, loader).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod initialisation failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod initialisation failed", e);
        }
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        List<String> names = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        JsonArray list = all == null ? null : all.getAsJsonArray(kind);
        if (list != null) {
            for (JsonElement entry : list) {
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
        return names;
    }
}
