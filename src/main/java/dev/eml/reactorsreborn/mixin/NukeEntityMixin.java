package dev.eml.reactorsreborn.mixin;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.nuke.Explosions;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import techreborn.config.TechRebornConfig;
import techreborn.entities.EntityNukePrimed;

/**
 * Replaces the nuke's stock explosion with the budgeted one when
 * {@code nuke.budgeted_explosion} is on: {@code explodeNuke} is cancelled and,
 * if TechReborn has nukes enabled, the blast is driven from the entity's
 * server level and position with TechReborn's nuke radius and the owner as
 * causing entity.
 */
@Mixin(value = EntityNukePrimed.class, remap = false)
public abstract class NukeEntityMixin extends class_1541 {
	@Shadow
	public abstract class_1309 method_6970();

	/**
	 * Exists only to satisfy the superclass constructor.
	 */
	private NukeEntityMixin(class_1299<? extends class_1541> type, class_1937 level) {
		super(type, level);
	}

    @Inject(method = "explodeNuke", at = @At("HEAD"), cancellable = true)
    private void rr$explode(CallbackInfo ci) {
        // With the option off, TechReborn's own explosion runs unchanged.
        if (!Config.bool(Config.NUKE_REPLACE))
            return;
        // Cancelled before the enabled check, so with TechReborn nukes disabled nothing explodes
        // at all.
        ci.cancel();
        if (!TechRebornConfig.nukeEnabled || !(method_37908() instanceof class_3218 sl))
            return;
        // The radius comes from TechReborn's config, and the owner is passed as the causing
        // entity.
        Explosions.nuke(sl, method_24515(), TechRebornConfig.nukeRadius, method_6970());
    }

	/** Resolves to the owner. */
	@Shadow
	public class_1297 method_24921() {
		return method_6970();
	}
}
