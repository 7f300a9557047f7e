package dev.eml.reactorsreborn.block.machine;

import net.minecraft.class_2350;

/**
 * Something a {@link KineticGeneratorBlockEntity} can draw kinetic energy from.
 */
public interface KineticSource {
	/** Kinetic units surrendered toward {@code max}, as requested by the generator on {@code side}. */
	int requestKinetic(class_2350 side, int max);
}
