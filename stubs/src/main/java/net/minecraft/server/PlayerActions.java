// Stand-in for the game's input handling: a player placing, using and breaking blocks.
package net.minecraft.server;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_9062;

public final class PlayerActions {
    private PlayerActions() {
    }

    public static boolean place(class_1657 player, class_1268 hand, class_2338 pos, class_2350 look) {
        class_1799 stack = player.getStackInHand(hand);
        class_1937 world = player.method_37908();
        // Only air is replaced; Minecraft also places into replaceable blocks such as grass or
        // water.
        if (!(stack.method_7909() instanceof class_1747 item) || !world.method_8320(pos).method_26215()) return false;
        class_2680 state = item.getBlock().method_9605(new class_1750(world, pos, look));
        if (state == null || !state.canPlaceAt(world, pos) || !world.method_8652(pos, state, 3)) return false;
        if (!player.method_7337()) stack.method_7934(1);
        return true;
    }

    public static class_1269 use(class_1657 player, class_1268 hand, class_2338 pos, class_2350 side) {
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(pos);
        class_3965 hit = new class_3965(pos.method_46558(), side, pos);
        class_9062 result = state.onUseWithItem(player.getStackInHand(hand), world, pos, player, hand, hit);
        return result == class_9062.field_47731 ? state.onUse(world, pos, player, hit) : result.toActionResult();
    }

    /**
     * Skips the block break hooks and tool checks Minecraft's interaction manager runs.
     */
    public static boolean breakBlock(class_1657 player, class_2338 pos) {
        return player.method_37908().method_22352(pos, !player.method_7337());
    }
}
