/*
 * Starts the host and checks two things: the nuclear_reactor block and item and the coolant fluid
 * each resolve to an entry other than the one compared against, and reactorsreborn.json5 exists in
 * the host config directory.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_3612;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void launcherLoadsTheModThroughItsDescriptor() {
        Host.server();
        assertTrue(class_7923.field_41175.method_10223(ReactorsReborn.id("nuclear_reactor")) != class_2246.field_10124);
        assertTrue(class_7923.field_41178.method_10223(ReactorsReborn.id("nuclear_reactor")) != class_1802.field_8162);
        assertTrue(class_7923.field_41173.method_10223(ReactorsReborn.id("coolant")) != class_3612.field_15906);
        assertTrue(Files.exists(Host.CONFIG.resolve("reactorsreborn.json5")));
    }
}
