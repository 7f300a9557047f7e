/*
 * Shared block for the machines: every state carries ACTIVE and FACING, and placement sets FACING
 * only for machines built with a facing. The block entity comes from the supplied type, and
 * ticking is wired only when a ticker was given and field_9236 on the level is unset. A
 * right-click with a fluid-container item is tried against the tank on the clicked side first, and
 * otherwise a menu opens from the block entity. When the block is swapped for a different block, a
 * block entity implementing Dropper spills its contents before the superclass runs.
 */
package dev.eml.reactorsreborn.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorageUtil;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for the industrial machines: a facing for those that have one, an
 * ACTIVE blockstate, a right-click that lets a fluid-container item interact with
 * the machine's fluid storage and otherwise hands off to a menu, and drops of the
 * machine's contents when the block is broken or replaced.
 */
public class MachineBlock<T extends class_2586> extends class_2237 {
	public static final class_2753 FACING = class_2741.field_12525;
	public static final class_2746 ACTIVE = class_2746.method_11825("active");

	/**
	 * Held as a Supplier and resolved only when a block entity or ticker is needed, in
	 * method_10123 and method_31645.
	 */
	private final Supplier<class_2591<T>> type;
	@Nullable private final class_5558<T> ticker;
	private final boolean facing;

	public MachineBlock(class_4970.class_2251 props, Supplier<class_2591<T>> type,
			@Nullable class_5558<T> ticker, boolean facing) {
		super(props);
		this.type = type;
		this.ticker = ticker;
		this.facing = facing;
		// Every machine, with or without a facing, starts inactive with one fixed FACING value.
		// Blocks built with facing=false keep that value, since method_9605 then leaves it alone.
		method_9590(field_10647.method_11664()
				.method_11657(ACTIVE, false)
				.method_11657(FACING, class_2350.field_11043));
	}

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		// The base type's codec hook is answered with an exception, so any path that asks this
		// block for its codec fails at that point.
		throw new UnsupportedOperationException("Not data-driven");
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(ACTIVE, FACING);
	}

	@Nullable
	@Override
	public class_2680 method_9605(class_1750 ctx) {
		class_2680 state = method_9564();
		// The placement context supplies the facing only when the flag is set. Otherwise the
		// default state is returned unchanged.
		if (facing) state = state.method_11657(FACING, ctx.method_7715());
		return state;
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Nullable
	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return type.get().method_11032(pos, state);
	}

	@Nullable
	@Override
	public <E extends class_2586> class_5558<E> method_31645(class_1937 level, class_2680 state,
			class_2591<E> t) {
		// No ticker is returned when field_9236 is set on the level or when none was supplied.
		// Otherwise method_31618 pairs the requested type with this block's type and the stored
		// ticker.
		return level.field_9236 || ticker == null ? null
				: method_31618(t, type.get(), ticker);
	}

	@Override
	protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level,
			class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		// The tank is found at this position for the face that was clicked, so machines with
		// per-side storage answer for that face.
		Storage<FluidVariant> tank = FluidStorage.SIDED.find(level, pos, hit.method_17780());
		// If there is no tank, or the held stack is not a fluid container, this returns
		// field_47731 so the click falls through to method_55766 and its menu.
		if (tank == null || FluidStorage.ITEM.find(stack, ContainerItemContext.forPlayerInteraction(player, hand)) == null)
			return class_9062.field_47731;
		// The result of method_55644 depends on field_9236, so the outcome differs by side once
		// fluid has moved.
		if (FluidStorageUtil.interactWithFluidStorage(tank, player, hand))
			return class_9062.method_55644(level.field_9236);
		return class_9062.field_47731;
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
			class_1657 player, class_3965 hit) {
		// When field_9236 is set, this returns field_5812 without opening anything. The menu opens
		// only on the other side.
		if (level.field_9236) return class_1269.field_5812;
		class_3908 menu = menuFor(level, pos);
		if (menu != null) player.method_17355(menu);
		return class_1269.field_21466;
	}

	@Nullable
	protected class_3908 menuFor(class_1937 level, class_2338 pos) {
		// The block entity at pos is used as the menu only if it implements class_3908. Otherwise
		// the click does nothing beyond the returned result.
		return level.method_8321(pos) instanceof class_3908 menu ? menu : null;
	}

	@Override
	protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState,
			boolean moved) {
		// The test compares blocks, not states, so ACTIVE or FACING changes on the same block
		// never spill the inventory. The block entity is looked up before super runs.
		if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof Dropper d)
			d.dropContents(level);
		super.method_9536(state, level, pos, newState, moved);
	}

	/** Ejects this machine's contents when the block is broken or replaced. */
	public interface Dropper {
		void dropContents(class_1937 level);
	}

	/**
	 * Does the same drop that MachineBlockEntity.dropContents performs, for any class_1263 at a
	 * given position.
	 */
	public static void drop(class_1937 level, class_2338 pos, class_1263 c) {
		class_1264.method_5451(level, pos, c);
	}
}
