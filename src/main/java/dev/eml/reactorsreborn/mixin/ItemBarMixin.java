/*
 * Overrides the item bar for reactor parts. Each of the three head injections asks rr$part whether
 * this item is a TechReborn reactor part and, if so, replaces the result with ReactorTooltip's
 * visibility, width or colour for that stack and component. For any other item the callback is
 * left alone and the item's own method runs.
 */
package dev.eml.reactorsreborn.mixin;

import dev.eml.reactorsreborn.item.ReactorTooltip;
import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.ReactorComponent;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Item bar replacement for TechReborn reactor parts: visibility, width and
 * colour come from {@link ReactorTooltip} for the part's reactor component.
 */
@Mixin(class_1792.class)
public abstract class ItemBarMixin {
    /** This item's reactor component when it is a TechReborn reactor part. */
    private ReactorComponent rr$part() {
        // The mixin is applied to the item class, so this instance is cast through Object to reach
        // it.
        class_1792 self = (class_1792) (Object) this;
        return Components.isTechRebornPart(self) ? Components.get(self) : null;
    }

    @Inject(method = "method_31567", at = @At("HEAD"), cancellable = true)
    private void rr$visible(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        ReactorComponent c = rr$part();
        // A null component leaves the original method to run unchanged.
        if (c != null) {
            cir.setReturnValue(ReactorTooltip.barVisible(stack, c));
        }
    }

    @Inject(method = "method_31569", at = @At("HEAD"), cancellable = true)
    private void rr$width(class_1799 stack, CallbackInfoReturnable<Integer> cir) {
        ReactorComponent c = rr$part();
        if (c != null) {
            cir.setReturnValue(ReactorTooltip.barWidth(stack, c));
        }
    }

    @Inject(method = "method_31571", at = @At("HEAD"), cancellable = true)
    private void rr$color(class_1799 stack, CallbackInfoReturnable<Integer> cir) {
        ReactorComponent c = rr$part();
        if (c != null) {
            cir.setReturnValue(ReactorTooltip.barColor(stack, c));
        }
    }
}
