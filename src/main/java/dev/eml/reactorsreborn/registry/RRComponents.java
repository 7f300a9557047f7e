/*
 * Registers a single Integer data component under "reactor_damage", built with Codec.INT through
 * method_57881 and class_9135.field_48550 through method_57882.
 */
package dev.eml.reactorsreborn.registry;

import com.mojang.serialization.Codec;

import dev.eml.reactorsreborn.ReactorsReborn;

import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

/** Custom data components; persist on item stacks. */
public final class RRComponents {
    private RRComponents() {
    }

    /** Accumulated damage of a reactor component. */
    public static final class_9331<Integer> REACTOR_DAMAGE = class_2378.method_10230(
        class_7923.field_49658, ReactorsReborn.id("reactor_damage"),
        class_9331.<Integer>method_57873().method_57881(Codec.INT)
            .method_57882(class_9135.field_48550).method_57880());

    /**
     * Does nothing itself. Calling it forces the static field above to be registered.
     */
    public static void init() {
    }
}
