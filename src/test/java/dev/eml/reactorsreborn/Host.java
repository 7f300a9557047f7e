package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Loads the mod once per JVM, as the game would, with a temporary config folder. Registered as an
 * extension for every test class, so the mod is loaded before any test touches its classes.
 */
public final class Host implements BeforeAllCallback {
    public static final Path CONFIG;

    static {
        try {
            CONFIG = Files.createTempDirectory("reactorsreborn-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Launcher.load(CONFIG);
    }

    @Override
    public void beforeAll(ExtensionContext context) {
    }

    /** A fresh server with one overworld, the mod loaded. */
    public static MinecraftServer server() {
        return new MinecraftServer();
    }

    /** Runs n server ticks. */
    public static void tick(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
        }
    }

    /** The player places block at pos, which must be accepted; returns its block entity. */
    @SuppressWarnings("unchecked")
    public static <T> T put(class_3222 player, class_1935 block, class_2338 pos) {
        assertTrue(place(player, block, pos));
        return (T) player.method_37908().method_8321(pos);
    }

    /** The player places one of item at pos, looking north; false when the game refuses. */
    public static boolean place(class_3222 player, class_1935 item, class_2338 pos) {
        player.setStackInHand(class_1268.field_5808, new class_1799(item));
        return PlayerActions.place(player, class_1268.field_5808, pos, class_2350.field_11043);
    }
}
