/*
 * Logs each time a TechReborn Nuke block's ignite starts on the server, with position, dimension,
 * igniter name and the configured fuse time and radius; the ignition itself is not changed.
 */
package dev.eml.reactorsreborn.mixin;

import dev.eml.reactorsreborn.ReactorsReborn;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import techreborn.blocks.misc.BlockNuke;
import techreborn.config.TechRebornConfig;

/**
 * Logs on the server when a Nuke is armed: position, dimension, igniter, and
 * TechReborn's configured fuse time and radius.
 */
@Mixin(value = BlockNuke.class, remap = false)
public abstract class NukeBlockMixin {
	@Inject(method = "ignite", at = @At("HEAD"))
	private void rr$armed(class_1937 level, class_2338 pos, class_2680 state,
			class_1309 igniter, CallbackInfo ci) {
		// Client-side calls return early, so only the server writes the line.
		if (level.field_9236)
			return;
		// A null igniter is logged as redstone or fire.
		ReactorsReborn.LOG.info("Nuke armed at {} in {} by {} (fuse {} ticks, radius {})",
				pos.method_23854(), level.method_27983().method_29177(),
				igniter == null ? "redstone or fire" : igniter.method_5477().getString(),
				TechRebornConfig.nukeFuseTime, TechRebornConfig.nukeRadius);
	}

}
