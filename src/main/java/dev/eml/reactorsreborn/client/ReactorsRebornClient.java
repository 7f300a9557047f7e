package dev.eml.reactorsreborn.client;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.item.ReactorTooltip;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.registry.RRFluids;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_3929;
import net.minecraft.class_7923;

/** Client wiring: screens, fluid sprites, reactor tooltips. */
public final class ReactorsRebornClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        for (Layout layout : Layouts.ALL) {
            // Every layout, textured or flat, opens through the same MachineScreen.
            class_3929.method_17542(layout.type(), MachineScreen::new);
        }
        // A layout's skin counts as available only when its background
        // texture resource actually exists.
        Layout.skinAvailable = layout -> layout.background != null
                && class_310.method_1551().method_1478()
                .method_14486(layout.background.texture()).isPresent();

        // Each mod fluid renders its block/fluid texture as both still and flowing sprite, tinted in
        // its own colour.
        for (class_3611 fluid : RRFluids.INFO.keySet()) {
            // The sprite path comes from the fluid's registry path under the mod namespace, as
            // block/fluid/<path>.
            class_2960 texture = ReactorsReborn.id("block/fluid/"
                    + class_7923.field_41173.method_10221(fluid).method_12832());
            FluidRenderHandlerRegistry.INSTANCE.register(fluid,
                    new SimpleFluidRenderHandler(texture, texture, RRFluids.INFO.get(fluid).color()));
        }

        // Reactor stats on Tech Reborn reactor parts.
        ItemTooltipCallback.EVENT.register((stack, context, tooltipType, lines) -> {
            // Only items that Components reports as Tech Reborn parts get the reactor lines.
            if (Components.isTechRebornPart(stack.method_7909())) {
                ReactorTooltip.append(stack, Components.get(stack), lines);
            }
        });
    }
}
