// Stand-in for Minecraft's BlockEntityType (class_2591).
package net.minecraft;


import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;

public class class_2591<T extends class_2586> {
    private final FabricBlockEntityTypeBuilder.Factory<? extends T> factory;

    public class_2591(FabricBlockEntityTypeBuilder.Factory<? extends T> factory) {
        this.factory = factory;
    }

    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }
}
