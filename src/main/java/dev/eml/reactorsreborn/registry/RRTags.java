/*
 * Declares tag keys only: one block tag and three item tags built with method_40092. Nothing here
 * adds entries to them. Three use ReactorsReborn.id for their identifier, while RUBBERS is built
 * with class_2960.method_60655 in the "c" namespace, so it refers to a tag id outside the mod's
 * own namespace.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/** Block and item tags. */
public final class RRTags {
    private RRTags() {
    }

    /** Blocks that count as reactor casing. */
    public static final class_6862<class_2248> REACTOR_VESSEL =
        class_6862.method_40092(class_7924.field_41254, ReactorsReborn.id("reactor_vessel"));

    /** Radioactive items. */
    public static final class_6862<class_1792> RADIOACTIVE =
        class_6862.method_40092(class_7924.field_41197, ReactorsReborn.id("radioactive"));

    /** Highly radioactive items. */
    public static final class_6862<class_1792> HIGHLY_RADIOACTIVE =
        class_6862.method_40092(class_7924.field_41197, ReactorsReborn.id("highly_radioactive"));

    /** Rubber items (common tag). */
    public static final class_6862<class_1792> RUBBERS =
        class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("c", "rubbers"));
}
