/*
 * Creates and registers one ExtendedScreenHandlerType per Layout in Layouts.ALL, using the
 * layout's id as the registry id, and hands the registered type back to the layout through bind.
 * Its factory rebuilds a MachineMenu from the layout, sync id, player inventory and a class_2338
 * carried with class_2338.field_48404.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.menu.MachineMenu;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/** GUI layouts expanded into screen handler types. */
public final class RRMenus {
    private RRMenus() {
    }

    public static void init() {
        for (Layout layout : Layouts.ALL) {
            ExtendedScreenHandlerType<MachineMenu, class_2338> type =
                new ExtendedScreenHandlerType<>(
                    (syncId, inv, pos) -> MachineMenu.client(layout, syncId, inv, pos),
                    class_2338.field_48404);
            // bind receives the instance returned from registration, so the layout holds the same
            // type the registry holds.
            layout.bind(class_2378.method_10230(class_7923.field_41187, ReactorsReborn.id(layout.id), type));
        }
    }
}
