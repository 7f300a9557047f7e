// Stand-in for Tech Reborn's primed nuke entity (EntityNukePrimed).
package techreborn.entities;

import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import techreborn.config.TechRebornConfig;

/**
 * Fuse starts at nukeFuseTime; explode runs explodeNuke, which calls method_8437 with nukeRadius,
 * then method_8650 on each position within that radius whose state fails method_26215.
 */
public class EntityNukePrimed extends class_1541 {
    public EntityNukePrimed(class_1937 world, double x, double y, double z, class_1309 igniter) {
        super(world, x, y, z, igniter);
        fuse = TechRebornConfig.nukeFuseTime;
    }

    @Override
    protected void explode() {
        explodeNuke();
    }

    public void explodeNuke() {
        class_1937 world = method_37908();
        class_243 at = method_19538();
        int r = TechRebornConfig.nukeRadius;
        world.method_8437(this, at.field_1352, at.field_1351, at.field_1350, r, class_1937.class_7867.field_40888);
        class_2338 center = method_24515();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > r * r) continue;
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    if (!world.method_8320(pos).method_26215()) world.method_8650(pos, false);
                }
            }
        }
    }
}
