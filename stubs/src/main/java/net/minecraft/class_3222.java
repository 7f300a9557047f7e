// Stand-in for Minecraft's ServerPlayerEntity (class_3222).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /**
     * The server argument is dropped here; Minecraft's player keeps it.
     */
    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
    }
}
