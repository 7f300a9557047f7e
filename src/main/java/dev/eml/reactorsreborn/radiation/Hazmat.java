package dev.eml.reactorsreborn.radiation;

import dev.eml.reactorsreborn.item.HazmatArmorItem;
import dev.eml.reactorsreborn.registry.RRDamage;

import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_8110;
import net.minecraft.class_8111;

/**
 * The hazmat suit behaviours. A <em>full set</em> — helmet, chestplate, leggings and boots all
 * being {@link HazmatArmorItem}s — makes the wearer immune to the {@code ABSORBED} damage types.
 * Hazmat boots soak up light hits of one damage type as wear, and a hazmat helmet puts out a
 * burning full-set wearer and refills the wearer's breath underwater from compressed air carried
 * in the inventory.
 */
public final class Hazmat {

    /** Damage types a full set absorbs completely. */
    private static final Set<class_5321<class_8110>> ABSORBED = Set.of(
            class_8111.field_42335, class_8111.field_42337, class_8111.field_42338, class_8111.field_42339,
            class_8111.field_42340, RRDamage.RADIATION);

    private Hazmat() {}

    /** {@code true} if every armour slot holds a {@link HazmatArmorItem}. */
    public static boolean fullSet(class_1309 entity) {
        // Helmet, chestplate, leggings and boots slots; an empty slot or any foreign piece fails
        // the whole set.
        for (class_1304 slot : new class_1304[] {
                class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            if (!(entity.method_6118(slot).method_7909() instanceof HazmatArmorItem)) return false;
        }
        return true;
    }

    /** {@code true} if {@code source} is one a full hazmat set protects against. */
    public static boolean absorbs(class_1282 source) {
        // Matches on the damage-type key, so any source of a listed type counts, whatever caused
        // it.
        return ABSORBED.stream().anyMatch(source::method_49708);
    }

    /** Wires the damage absorption and the per-tick helmet behaviour. */
    public static void init() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Returning false cancels the hit outright. The full-set check runs before the boots
            // rule, so absorbed types never wear the boots.
            if (absorbs(source) && fullSet(entity)) return false;
            // Light hits of this type wear the hazmat boots instead of the wearer.
            if (source.method_49708(class_8111.field_42345) && amount < 8.0f) {
                class_1799 feet = entity.method_6118(class_1304.field_6166);
                // The piece must be the boots type, not just any hazmat piece worn in the feet
                // slot.
                if (feet.method_7909() instanceof HazmatArmorItem hazmat
                        && hazmat.method_48398() == class_1738.class_8051.field_41937) {
                    // Half the damage, rounded up on the whole part: 7.9 becomes 4 wear, 3.0
                    // becomes 2, and anything under 1 becomes 0, so those hits are cancelled at no
                    // cost.
                    final int damage = ((int) amount + 1) / 2;
                    // Only when the boots can take all of the wear without running out. Otherwise
                    // the full hit goes to the wearer and the boots take nothing.
                    if (damage <= feet.method_7936() - feet.method_7919()) {
                        feet.method_7970(damage, entity, class_1304.field_6166);
                        return false;
                    }
                }
            }
            return true;
        });
        // Helmet behaviour for every online player.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs every tick for every player; tickPlayer returns early for anyone not wearing
            // the hazmat helmet.
            for (class_3222 player : server.method_3760().method_14571()) tickPlayer(player);
        });
    }

    private static void tickPlayer(class_3222 player) {
        class_1799 head = player.method_6118(class_1304.field_6169);
        // Only the helmet piece qualifies.
        if (!(head.method_7909() instanceof HazmatArmorItem hazmat)
                || hazmat.method_48398() != class_1738.class_8051.field_41934) return;
        // Putting out the fire needs the full set, while the air refill below needs only the
        // helmet.
        if (player.method_5809() && fullSet(player)) {
            if (player.method_5771()) {
                // In this extra case a 20-tick effect at amplifier 0 is added before the fire is
                // put out.
                player.method_6092(new class_1293(class_1294.field_5918, 20, 0, true, true));
            }
            player.method_5646();
        }
        // Running on compressed air — top up from the pack when low.
        if (player.method_5669() <= 100 && player.method_5777(class_3486.field_15517)) refillAir(player);
    }

    /** Consumes one bucket of compressed air from the player's inventory to refill their breath. */
    private static void refillAir(class_3222 player) {
        // Looked up on every call. When TechReborn's fluid is not registered, the lookup gives the
        // empty fluid and nothing happens.
        class_3611 air = class_7923.field_41173.method_10223(class_2960.method_60655("techreborn", "compressed_air"));
        if (air == class_3612.field_15906) return;
        FluidVariant variant = FluidVariant.of(air);
        PlayerInventoryStorage inventory = PlayerInventoryStorage.of(player);
        // Main inventory only; index slot is taken to address the same slot in the storage's slot
        // list.
        for (int slot = 0; slot < player.method_31548().field_7547.size(); slot++) {
            if (player.method_31548().field_7547.get(slot).method_7960()) continue;
            Storage<FluidVariant> tank =
                    ContainerItemContext.ofPlayerSlot(player, inventory.getSlots().get(slot)).find(FluidStorage.ITEM);
            if (tank == null) continue;
            // Exactly one bucket or nothing: a partial extraction leaves the transaction
            // uncommitted, so closing it rolls the extraction back and the next slot is tried.
            try (Transaction tx = Transaction.openOuter()) {
                if (tank.extract(variant, FluidConstants.BUCKET, tx) == FluidConstants.BUCKET) {
                    tx.commit();
                    // Only the first tank that yields a full bucket is drained.
                    player.method_5855(player.method_5748());
                    return;
                }
            }
        }
    }
}
