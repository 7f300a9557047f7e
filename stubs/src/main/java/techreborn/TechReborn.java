// Stand-in for Tech Reborn's content: reactor parts, the nuke, compressed air and the fluid cell.
package techreborn;

import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

import techreborn.blocks.misc.BlockNuke;

public final class TechReborn {
    public static class_9331<FluidVariant> CELL_FLUID;
    public static class_1792 CELL;
    public static BlockNuke NUKE;

    private TechReborn() {
    }

    public static void init() {
        for (String part : new String[] {"neutron_reflector", "thick_neutron_reflector", "iridium_neutron_reflector",
                "water_coolant_cell_10k", "water_coolant_cell_30k", "water_coolant_cell_60k",
                "helium_coolant_cell_60k", "helium_coolant_cell_180k", "helium_coolant_cell_360k",
                "nak_coolant_cell_60k", "nak_coolant_cell_180k", "nak_coolant_cell_360k"}) {
            item(part, new class_1792(new class_1792.class_1793().method_7889(1)));
        }
        NUKE = class_2378.method_10230(class_7923.field_41175, id("nuke"), new BlockNuke(class_4970.class_2251.method_9637()));
        item("nuke", new class_1747(NUKE, new class_1792.class_1793()));
        // Compressed air is only an empty anonymous fluid here, while Tech Reborn defines it as a
        // full fluid with still and flowing forms, a block and a bucket.
        class_2378.method_10230(class_7923.field_41173, id("compressed_air"), new class_3611() {});
        CELL_FLUID = class_2378.method_10230(class_7923.field_49658, id("cell_fluid"),
            class_9331.<FluidVariant>method_57873().method_57881(FluidVariant.CODEC).method_57880());
        CELL = item("cell", new class_1792(new class_1792.class_1793()));
        FluidStorage.ITEM.registerForItems((stack, context) -> new CellStorage(context), CELL);
    }

    public static class_1799 cellOf(class_3611 fluid) {
        class_1799 cell = new class_1799(CELL);
        cell.method_57379(CELL_FLUID, FluidVariant.of(fluid));
        return cell;
    }

    private static class_1792 item(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, id(path), item);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("techreborn", path);
    }

    private record CellStorage(ContainerItemContext context) implements Storage<FluidVariant>, StorageView<FluidVariant> {
        @Override
        public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            if (maxAmount < FluidConstants.BUCKET || !context.getItemVariant().equals(ItemVariant.of(CELL))) return 0;
            return context.exchange(ItemVariant.of(cellOf(resource.getFluid())), 1, transaction) == 1 ? FluidConstants.BUCKET : 0;
        }

        @Override
        public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            if (maxAmount < FluidConstants.BUCKET || !resource.equals(getResource())) return 0;
            return context.exchange(ItemVariant.of(CELL), 1, transaction) == 1 ? FluidConstants.BUCKET : 0;
        }

        @Override
        public FluidVariant getResource() {
            FluidVariant fluid = context.getItemVariant().toStack().method_57824(CELL_FLUID);
            return fluid == null ? FluidVariant.blank() : fluid;
        }

        @Override
        public long getAmount() {
            return getResource().isBlank() ? 0 : FluidConstants.BUCKET;
        }

        @Override
        public Iterator<StorageView<FluidVariant>> iterator() {
            return List.<StorageView<FluidVariant>>of(this).iterator();
        }
    }
}
