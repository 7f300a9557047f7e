// Stand-in for Tech Reborn's nuke block (BlockNuke).
package techreborn.blocks.misc;

import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2530;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import techreborn.entities.EntityNukePrimed;

public class BlockNuke extends class_2530 {
    public BlockNuke(class_4970.class_2251 settings) {
        super(settings);
    }

    public void ignite(class_1937 world, class_2338 pos, class_2680 state, class_1309 igniter) {
        world.spawnEntity(new EntityNukePrimed(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, igniter));
        world.method_8650(pos, false);
    }

    /**
     * Chain detonation calls ignite with no igniter, not vanilla TNT's shortened random fuse.
     */
    @Override
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
        ignite(world, pos, world.method_8320(pos), null);
    }
}
