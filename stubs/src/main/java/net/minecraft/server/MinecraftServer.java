// Stand-in for Minecraft's MinecraftServer: one overworld, its players and the tick loop.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private static final class_5321<class_2378<class_1937>> DIMENSION = class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension"));

    private final class_3218 overworld = new class_3218(this, class_5321.method_29179(DIMENSION, class_2960.method_60655("minecraft", "overworld")));
    private final class_3324 playerManager = new class_3324();
    private int ticks;

    public class_3218 getOverworld() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }

    /**
     * Fires only the end-of-tick event; with Fabric, each tick also fires START_SERVER_TICK before
     * the worlds tick.
     */
    public void tick() {
        ticks++;
        overworld.tickWorld();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        class_1703.syncAll(this);
    }

    /**
     * Fires only SERVER_STOPPING; Fabric also fires SERVER_STOPPED once shutdown ends.
     */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    public class_3222 addPlayer(String name) {
        class_3222 player = new class_3222(this, overworld, new GameProfile(UUID.randomUUID(), name));
        player.setPos(0, 64, 0);
        playerManager.method_14571().add(player);
        overworld.spawnEntity(player);
        return player;
    }
}
