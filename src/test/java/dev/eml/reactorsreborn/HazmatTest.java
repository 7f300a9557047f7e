/*
 * Tests how hazmat armor changes damage taken. wearer equips the first n pieces in slot order:
 * head, chest, legs, then rubber boots in the feet slot. hit resets health to 20, applies one
 * damage type, and returns the health left, so a 20 means the damage was cancelled.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.registry.RRDamage;
import dev.eml.reactorsreborn.registry.RRItems;

import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import techreborn.TechReborn;

class HazmatTest {
    /**
     * SLOTS and SUIT are parallel arrays: SUIT[i] goes in SLOTS[i].
     */
    static final class_1304[] SLOTS = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
    static final class_1792[] SUIT = {RRItems.HAZMAT_HELMET, RRItems.HAZMAT_CHESTPLATE, RRItems.HAZMAT_LEGGINGS, RRItems.RUBBER_BOOTS};

    static class_3222 wearer(MinecraftServer s, String name, int pieces) {
        class_3222 p = s.addPlayer(name);
        for (int i = 0; i < pieces; i++) p.equipStack(SLOTS[i], new class_1799(SUIT[i]));
        return p;
    }

    static float hit(class_3222 p, class_5321<class_8110> type, float amount) {
        p.setHealth(20);
        p.method_5643(RRDamage.source(p.method_37908(), type), amount);
        return p.getHealth();
    }

    @Test
    void fullSetCancelsHeatSuffocationAndRadiationOnly() {
        MinecraftServer s = Host.server();
        class_3222 full = wearer(s, "Full", 4), three = wearer(s, "Three", 3);
        // For these six damage types the full set takes none of 5 damage, while three pieces take
        // all of it.
        for (class_5321<class_8110> t : java.util.List.of(class_8111.field_42335, class_8111.field_42337,
                class_8111.field_42338, class_8111.field_42339, class_8111.field_42340, RRDamage.RADIATION)) {
            assertEquals(20, hit(full, t, 5), t.toString());
            assertEquals(15, hit(three, t, 5), t.toString());
        }
        // Meltdown damage is not cancelled even by the full set, and none of these hits wears the
        // boots.
        assertEquals(10, hit(full, RRDamage.MELTDOWN, 10));
        assertEquals(0, full.method_6118(class_1304.field_6166).method_7919());
    }

    @Test
    void rubberBootsTakeLightFallsAsWear() {
        class_3222 p = wearer(Host.server(), "Boots", 4);
        // Removing the helmet breaks the full set, so only the boots act on falls.
        p.equipStack(class_1304.field_6169, class_1799.field_8037);
        class_1799 boots = p.method_6118(class_1304.field_6166);
        // A fall of 3 is fully absorbed and costs the boots 2 wear; a fall of 0.5 costs neither
        // health nor wear.
        assertEquals(20, hit(p, class_8111.field_42345, 3));
        assertEquals(2, boots.method_7919());
        assertEquals(20, hit(p, class_8111.field_42345, 0.5f));
        assertEquals(2, boots.method_7919());
        // A fall of 8 is taken in full, so a fall that large is not absorbed.
        assertEquals(12, hit(p, class_8111.field_42345, 8));
        boots.setDamage(62);
        // With the boots at 62 wear, a fall of 5 is taken in full and their wear stays at 62.
        assertEquals(15, hit(p, class_8111.field_42345, 5));
        assertEquals(62, boots.method_7919());
        p.equipStack(class_1304.field_6166, new class_1799(RRItems.HAZMAT_LEGGINGS));
        // Leggings in the feet slot give no fall protection, so the full 3 damage lands.
        assertEquals(17, hit(p, class_8111.field_42345, 3));
    }

    @Test
    void helmetPutsOutFullSetWearerAndRefillsAirFromCompressedAirCell() {
        MinecraftServer s = Host.server();
        class_3222 full = wearer(s, "Full", 4), helmet = wearer(s, "Helmet", 1);
        full.setOnFire(true);
        full.setInLava(true);
        helmet.setOnFire(true);
        helmet.setSubmergedInWater(true);
        helmet.method_5855(50);
        helmet.method_31548().method_5447(7, TechReborn.cellOf(class_7923.field_41173.method_10223(
                class_2960.method_60655("techreborn", "compressed_air"))));
        Host.tick(s, 1);
        assertFalse(full.method_5809());
        assertNotNull(full.method_6112(class_1294.field_5918));
        assertTrue(helmet.method_5809());
        assertEquals(300, helmet.method_5669());
        class_1799 cell = helmet.method_31548().method_5438(7);
        assertSame(TechReborn.CELL, cell.method_7909());
        assertNull(cell.method_57824(TechReborn.CELL_FLUID));
    }
}
