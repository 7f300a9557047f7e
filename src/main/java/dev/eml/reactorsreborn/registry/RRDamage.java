package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;

import net.minecraft.class_1282;
import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/**
 * Custom damage types.
 */
public final class RRDamage {
    private RRDamage() {
    }

    /**
     * Keys only; each needs a matching damage type entry in the world's registry. Sharing the id
     * "radiation" with the status effect is fine, since they are in different registries.
     */
    public static final class_5321<class_8110> RADIATION =
        class_5321.method_29179(class_7924.field_42534, ReactorsReborn.id("radiation"));
    /** Generic nuclear death. */
    public static final class_5321<class_8110> NUKE =
        class_5321.method_29179(class_7924.field_42534, ReactorsReborn.id("nuke"));
    /** Nuclear blast damage. */
    public static final class_5321<class_8110> NUKE_BLAST =
        class_5321.method_29179(class_7924.field_42534, ReactorsReborn.id("nuke_blast"));
    /** Damage from a reactor meltdown. */
    public static final class_5321<class_8110> MELTDOWN =
        class_5321.method_29179(class_7924.field_42534, ReactorsReborn.id("meltdown"));

    /** Builds a damage source from one of the registered keys above. */
    public static class_1282 source(class_1937 world, class_5321<class_8110> key) {
        // The key must resolve in this world's damage type registry.
        return world.method_48963().method_48795(key);
    }
}
