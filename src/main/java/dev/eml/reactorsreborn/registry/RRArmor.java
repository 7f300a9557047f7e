/*
 * Registers the hazmat and rubber armor materials as soon as the class loads. They differ only in
 * id and layer id; each gives one defense point per armor type and takes its repair ingredient
 * from a supplier over RRTags.RUBBERS, so the tag is read only when the ingredient is asked for.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** Hazmat and rubber armor materials, repaired with {@code c:rubbers}. */
public final class RRArmor {
    public static final class_6880<class_1741> HAZMAT = class_2378.method_47985(class_7923.field_48976,
            ReactorsReborn.id("hazmat"),
            new class_1741(defense(), 5, class_3417.field_14581,
                    () -> class_1856.method_8106(RRTags.RUBBERS),
                    List.of(new class_1741.class_9196(ReactorsReborn.id("hazmat"))), 0, 0));

    public static final class_6880<class_1741> RUBBER = class_2378.method_47985(class_7923.field_48976,
            ReactorsReborn.id("rubber"),
            new class_1741(defense(), 5, class_3417.field_14581,
                    () -> class_1856.method_8106(RRTags.RUBBERS),
                    List.of(new class_1741.class_9196(ReactorsReborn.id("rubber"))), 0, 0));

    private RRArmor() {
    }

    /** One defense point for every armor type. */
    private static EnumMap<class_1738.class_8051, Integer> defense() {
        // Each call builds a new map, so the two materials do not share one.
        EnumMap<class_1738.class_8051, Integer> m = new EnumMap<>(class_1738.class_8051.class);
        for (class_1738.class_8051 t : class_1738.class_8051.values()) {
            m.put(t, 1);
        }
        return m;
    }

    /**
     * Has no body; calling it loads the class, which runs the static registrations above.
     */
    public static void init() {
    }
}
