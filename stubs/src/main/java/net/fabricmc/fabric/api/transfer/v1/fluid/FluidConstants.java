// Stand-in for Fabric Transfer API's FluidConstants.
package net.fabricmc.fabric.api.transfer.v1.fluid;

public final class FluidConstants {
    public static final long BUCKET = 81000;

    private FluidConstants() {
    }
}
