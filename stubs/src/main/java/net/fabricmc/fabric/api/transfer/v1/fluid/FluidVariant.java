// Stand-in for Fabric Transfer API's FluidVariant.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_7923;

public final class FluidVariant implements TransferVariant {
    /**
     * Only the registry id is written, as a plain string, while Fabric API's codec writes a record
     * that also carries component data.
     */
    public static final Codec<FluidVariant> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, FluidVariant value) {
            return DataResult.success(ops.createString(class_7923.field_41173.method_10221(value.fluid).toString()));
        }

        @Override
        public <T> DataResult<FluidVariant> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(s -> of(class_7923.field_41173.method_10223(class_2960.parse(s))));
        }
    };

    private final class_3611 fluid;

    private FluidVariant(class_3611 fluid) {
        this.fluid = fluid;
    }

    public static FluidVariant of(class_3611 fluid) {
        // Any fluid is accepted, flowing ones included, and a new object is made each time, while
        // Fabric API rejects flowing fluids and reuses cached variants.
        return new FluidVariant(fluid);
    }

    public static FluidVariant blank() {
        return of(class_3612.field_15906);
    }

    @Override
    public boolean isBlank() {
        return fluid == class_3612.field_15906;
    }

    public boolean isOf(class_3611 fluid) {
        return this.fluid == fluid;
    }

    public class_3611 getFluid() {
        return fluid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidVariant v && v.fluid == fluid;
    }

    @Override
    public int hashCode() {
        return fluid.hashCode();
    }
}
