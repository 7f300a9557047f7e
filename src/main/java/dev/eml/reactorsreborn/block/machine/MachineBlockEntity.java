/*
 * Shared base for machine block entities: a slot inventory whose changes mark the entity dirty and
 * whose insertion rule is canPlace, plus per-side fluid, energy and item hooks that subclasses
 * override. MachineBlock's ticker calls serverTick, which hands the level to the subclass's tick.
 * setActive mirrors a cached flag into the block's ACTIVE property. Inventory and the active flag
 * are saved here. Subclasses call super, then add their own keys. Menus are built from the
 * subclass's layout and menuData, with the block position as opening data.
 */
package dev.eml.reactorsreborn.block.machine;

import dev.eml.reactorsreborn.block.MachineBlock;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.MachineMenu;
import dev.eml.reactorsreborn.util.SyncedInts;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1262;
import net.minecraft.class_1264;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3611;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.EnergyStorage;

/**
 * Shared base for the industrial machines: an item inventory, a hook for each
 * side's fluid/energy/item connection (items default to an inventory view),
 * the facing/active convenience, and the menu wiring (opening data + layout/data).
 */
public abstract class MachineBlockEntity extends class_2586
		implements ExtendedScreenHandlerFactory<class_2338>, MachineBlock.Dropper {

	protected final class_1277 inventory;
	private boolean active;

	protected MachineBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state, int slots) {
		super(type, pos, state);
		// self is captured because, inside the anonymous inventory, this refers to the inventory,
		// not the block entity.
		MachineBlockEntity self = this;
		inventory = new class_1277(slots) {
			// Any inventory change also marks the block entity dirty, so slot edits are saved
			// without a separate call.
			@Override public void method_5431() { super.method_5431(); self.method_5431(); }
			@Override public boolean method_5437(int slot, class_1799 stack) {
				return self.canPlace(slot, stack);
			}
			@Override public int method_5444() { return 1; }
		};
	}

	public class_1277 inventory() {
		return inventory;
	}

	/**
	 * The cast needs a class_3218 level. MachineBlock hands out a ticker only when field_9236 is
	 * unset.
	 */
	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, MachineBlockEntity be) {
		be.tick((class_3218) level);
	}

	protected abstract void tick(class_3218 level);

	protected abstract Layout layout();

	protected abstract SyncedInts menuData();

	protected void menuButton(class_3222 player, int button) {
	}

	/**
	 * With this default, every slot refuses insertion through method_5437 unless a subclass allows
	 * it.
	 */
	protected boolean canPlace(int slot, class_1799 stack) {
		return false;
	}

	/** The block's facing; only meaningful for machines built with a facing. */
	public class_2350 facing() {
		// MachineBlock registers FACING on all its states, so machines built without a facing
		// report the fixed default from its constructor.
		return method_11010().method_11654(MachineBlock.FACING);
	}

	// --- per-side connection hooks ----------------------------------------------------

	@Nullable public Storage<FluidVariant> fluidStorage(@Nullable class_2350 side) {
		return null;
	}

	@Nullable public EnergyStorage energyStorage(@Nullable class_2350 side) {
		return null;
	}

	@Nullable public Storage<ItemVariant> itemStorage(@Nullable class_2350 side) {
		// A machine with no slots exposes no item storage at all rather than an empty one.
		return inventory.method_5439() == 0 ? null : InventoryStorage.of(inventory, side);
	}

	// --- helpers ----------------------------------------------------------------------

	/** Flips the block's ACTIVE property and records the state. */
	protected void setActive(boolean on) {
		// The cached flag skips a block-state write on every tick when nothing changed. With no
		// level, the flag is left unchanged so a later call retries.
		if (on == active || field_11863 == null) return;
		active = on;
		class_2680 state = method_11010();
		// The write happens only if the state has ACTIVE and it differs, which also covers blocks
		// whose state was already updated.
		if (state.method_28498(MachineBlock.ACTIVE) && state.method_11654(MachineBlock.ACTIVE) != on)
			field_11863.method_8652(field_11867, state.method_11657(MachineBlock.ACTIVE, on), 2);
	}

	protected int count(Predicate<class_1799> match) {
		int n = 0;
		for (int i = 0; i < inventory.method_5439(); i++)
			if (match.test(inventory.method_5438(i))) n++;
		return n;
	}

	/** Registry id of a fluid, or -1 for none. */
	protected static int fluidId(@Nullable class_3611 fluid) {
		return fluid == null ? -1 : class_7923.field_41173.method_10206(fluid);
	}

	// --- persistence and menu ---------------------------------------------------------

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11014(tag, reg);
		if (inventory.method_5439() > 0) {
			// A list sized to the current slot count is filled from the tag. Slots missing from
			// the tag keep the list's fill value, and each is then copied into the inventory's own
			// list.
			class_2371<class_1799> items = class_2371.method_10213(inventory.method_5439(), class_1799.field_8037);
			class_1262.method_5429(tag, items, reg);
			for (int i = 0; i < items.size(); i++) inventory.method_54454().set(i, items.get(i));
		}
		// active is restored with the state, so setActive does not rewrite a block state that
		// already matches after a load.
		active = tag.method_10577("active");
	}

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11007(tag, reg);
		// Zero-slot machines write no item data, matching the skipped read in method_11014.
		if (inventory.method_5439() > 0) class_1262.method_5426(tag, inventory.method_54454(), reg);
		tag.method_10556("active", active);
	}

	@Override
	public void dropContents(class_1937 level) {
		// Spills every slot at this position. MachineBlock calls it only when the block changes to
		// a different block.
		class_1264.method_5451(level, field_11867, inventory);
	}

	@Override
	public class_2561 method_5476() {
		return method_11010().method_26204().method_9518();
	}

	@Override
	public class_2338 getScreenOpeningData(class_3222 player) {
		// The position is sent when the menu opens. It is the same value passed to
		// MachineMenu.server in createMenu.
		return field_11867;
	}

	@Nullable
	@Override
	public class_1703 createMenu(int container, class_1661 inv, class_1657 player) {
		// menuData() and layout() are called fresh for each opened menu, and menuButton is passed
		// as the callback for button presses from this menu.
		return MachineMenu.server(layout(), container, inv, inventory, field_11867, menuData(), this::menuButton);
	}
}
