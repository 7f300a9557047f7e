// Stand-in for Minecraft's PlacedFeature (class_6796); only its registry keys are used.
package net.minecraft;

public final class class_6796 {
    private class_6796() {
    }
}
