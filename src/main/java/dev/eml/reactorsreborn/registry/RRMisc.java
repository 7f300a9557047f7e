/*
 * Registers a status effect, the mod's creative tab and a recipe serializer as static fields, so
 * all three exist once the class loads.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.radiation.RadiationEffect;
import dev.eml.reactorsreborn.recipe.CondensatorRefillRecipe;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1291;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** Status effects, crafting types, the creative tab and misc. */
public final class RRMisc {
    private RRMisc() {
    }

    /**
     * Registered with method_47985, which returns a class_6880 holder instead of the bare
     * RadiationEffect that method_10230 would return.
     */
    public static final class_6880<class_1291> RADIATION =
        class_2378.method_47985(class_7923.field_41174,
            ReactorsReborn.id("radiation"), new RadiationEffect());

    /**
     * The icon supplier reads RRItems.URANIUM_FUEL_ROD only when it is called, and builds a new
     * class_1799 each time.
     */
    public static final class_1761 TAB = class_2378.method_10230(class_7923.field_44687, ReactorsReborn.id("main"),
        FabricItemGroup.builder()
            .method_47321(class_2561.method_43471("itemGroup.reactorsreborn"))
            .method_47320(() -> new class_1799(RRItems.URANIUM_FUEL_ROD))
            .method_47317((params, out) -> {
                // Lists RRItems.ALL in its current order: RRItems's own items first, followed by
                // the block items RRBlocks appended after them.
                for (class_1792 item : RRItems.ALL) {
                    out.method_45421(item);
                }
            })
            .method_47324());

    /**
     * The serializer is a class_1866 that builds CondensatorRefillRecipe through its constructor
     * reference.
     */
    public static final class_1865<CondensatorRefillRecipe> CONDENSATOR_REFILL =
        class_2378.method_10230(class_7923.field_41189, ReactorsReborn.id("condensator_refill"),
            new class_1866<>(CondensatorRefillRecipe::new));

    /**
     * Calling this forces the class to load so the three registrations above run.
     */
    public static void init() {
    }
}
