// Stand-in for Fabric Loader's launcher: sets up the other mods' stand-ins, then runs every mod's entrypoints; main is the start example.
package net.fabricmc.loader;

import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.MachineMenu;
import dan200.computercraft.ComputerCraft;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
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
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import techreborn.TechReborn;

public final class Launcher {
    private static boolean loaded;

    private Launcher() {
    }

    public static void main(String[] args) {
        load(Path.of("config"));
        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.getOverworld();
        class_3222 player = server.addPlayer("Player");
        class_2338 core = new class_2338(0, 64, 3);
        place(player, "nuclear_reactor", core);
        place(player, "reactor_chamber", core.method_10093(class_2350.field_11034));
        place(player, "reactor_chamber", core.method_10093(class_2350.field_11039));
        for (int tick = 0; tick < 20; tick++) {
            server.tick();
        }
        PlayerActions.use(player, class_1268.field_5808, core, class_2350.field_11036);
        class_310 client = class_310.method_1551();
        player.method_31548().method_5447(0, new class_1799(item("uranium_fuel_rod"), 4));
        for (int i = 1; i <= 4; i++) {
            player.method_31548().method_5447(i, new class_1799(item("heat_vent")));
        }
        MachineMenu menu = (MachineMenu) client.clientHandler;
        for (int i = 0; i <= 4; i++) {
            client.field_1761.quickMove(player, menu.machineSlotCount() + 27 + i);
        }
        world.setPowered(core, true);
        NuclearReactorBlockEntity reactor = (NuclearReactorBlockEntity) world.method_8321(core);
        for (int tick = 1; tick <= 200; tick++) {
            server.tick();
            if (tick % 20 == 0) {
                StringBuilder line = new StringBuilder("tick " + tick);
                for (Layout.Widget widget : menu.layout.widgets) {
                    if (widget instanceof Layout.Text text) {
                        line.append(" | ").append(text.text().apply(menu).getString());
                    }
                }
                System.out.println(line.append(" | stored ").append(reactor.storedEnergy()).append(" EU"));
            }
        }
        Path png = Path.of("target", "reactor.png");
        client.saveScreenshot(png);
        System.out.println("reactor screen saved to " + png);
        server.stop();
    }

    private static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("reactorsreborn", path));
    }

    private static void place(class_3222 player, String path, class_2338 pos) {
        player.setStackInHand(class_1268.field_5808, new class_1799(item(path)));
        PlayerActions.place(player, class_1268.field_5808, pos, class_2350.field_11043);
    }

    public static synchronized void load(Path configDir) {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = Launcher.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        // These ids are reported as loaded whether or not their mods were found; Fabric Loader
        // reports only mods it discovered or provides itself.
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
            TechReborn.init();
            ComputerCraft.init();
            for (JsonObject mod : mods) {
                // Every fabric.mod.json here needs an entrypoints object with both main and client
                // arrays of plain class names, or this throws; Fabric Loader lets entrypoints be
                // missing and also accepts adapter objects and Class::member references.
                for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
            // Client entrypoints always run, after all main ones; Fabric Loader runs them only on
            // a physical client.
            for (JsonObject mod : mods) {
                for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod initialisation failed", e);
        }
    }
}
