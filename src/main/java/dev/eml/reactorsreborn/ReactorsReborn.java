/*
 * Mod entry point. onInitialize loads the configuration first, then runs each registry and
 * subsystem init in a fixed sequence. The ComputerCraft integration starts only when that mod is
 * present. Loading the config first puts settings in place before any later init call runs.
 */
package dev.eml.reactorsreborn;

import dev.eml.reactorsreborn.nuke.Explosions;
import dev.eml.reactorsreborn.radiation.Hazmat;
import dev.eml.reactorsreborn.radiation.Radiation;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRComponents;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;
import dev.eml.reactorsreborn.registry.RRMenus;
import dev.eml.reactorsreborn.registry.RRMisc;
import dev.eml.reactorsreborn.registry.RRWorldgen;
import dev.eml.reactorsreborn.util.Deferred;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReactorsReborn implements ModInitializer {
    public static final String MOD_ID = "reactorsreborn";
    public static final Logger LOG = LoggerFactory.getLogger("Reactors Reborn");

    /**
     * Builds a class_2960 with this mod's id as namespace and the given path.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        Config.load();
        RRComponents.init();
        RRFluids.init();
        RRItems.init();
        RRBlocks.init();
        RRBlockEntities.init();
        RRMenus.init();
        RRMisc.init();
        RRWorldgen.init();
        Deferred.init();
        Hazmat.init();
        Radiation.init();
        Explosions.init();
        // Optional integration, loaded reflectively so the mod runs without ComputerCraft
        if (FabricLoader.getInstance().isModLoaded("computercraft")) {
            try {
                // invoke(null) needs a public static no-argument init. Any failure to find, link
                // or run it is logged, and startup continues without the integration.
                Class.forName("dev.eml.reactorsreborn.compat.cc.CCCompat").getMethod("init").invoke(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                LOG.error("ComputerCraft integration failed to load", e);
            }
        }
        LOG.info("Reactors Reborn initialised");
    }
}
