package dev.eml.reactorsreborn.block.machine;

import net.minecraft.class_2350;

/** Something a neighbour can draw heat from on request. */
public interface HeatSource {
	/** Heat surrendered toward {@code max}, as requested from {@code side}. */
	int requestHeat(class_2350 side, int max);
}
