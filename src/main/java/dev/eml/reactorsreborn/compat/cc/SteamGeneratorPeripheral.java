/*
 * Exposes one SteamGeneratorBlockEntity to CC:Tweaked computers. The getters pass its temperature,
 * pressure, input setting, stored water, last steam and heat figures and calcification straight
 * through. The two setters run on the main thread and check their argument before they change the
 * generator. Equality compares the wrapped block entity by identity.
 */
package dev.eml.reactorsreborn.compat.cc;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import dev.eml.reactorsreborn.block.machine.SteamGeneratorBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * CC peripheral view of a {@link SteamGeneratorBlockEntity}: steam readouts + the two throttles (pressure and
 * water input).
 */
public class SteamGeneratorPeripheral implements IPeripheral {

    private final SteamGeneratorBlockEntity g;

    public SteamGeneratorPeripheral(SteamGeneratorBlockEntity g) {
        this.g = g;
    }

    @Override
    public String getType() {
        return "reactorsreborn_steam_generator";
    }

    @Override
    public Object getTarget() {
        return g;
    }

    @Override
    public boolean equals(@Nullable IPeripheral other) {
        return other instanceof SteamGeneratorPeripheral p && p.g == g;
    }

    @LuaFunction
    public final double getTemperature() {
        return g.temperature();
    }

    @LuaFunction
    public final int getPressure() {
        return g.pressure();
    }

    @LuaFunction
    public final int getInput() {
        return g.input();
    }

    @LuaFunction
    public final int getWater() {
        // Reads the generator's water tank field directly rather than through an accessor.
        return g.water.mb();
    }

    @LuaFunction
    public final int getSteamOutput() {
        return g.lastSteam();
    }

    @LuaFunction
    public final int getHeatInput() {
        return g.lastHeat();
    }

    @LuaFunction
    public final int getCalcification() {
        return g.calcification();
    }

    @LuaFunction(mainThread = true)
    public final void setPressure(int bar) throws LuaException {
        // A value outside 0 to MAX_PRESSURE throws LuaException, which the Lua caller sees as an
        // error, and the generator is left unchanged.
        if (bar < 0 || bar > SteamGeneratorBlockEntity.MAX_PRESSURE) throw new LuaException("pressure must be 0-300");
        g.setPressure(bar);
    }

    @LuaFunction(mainThread = true)
    public final void setInput(int mb) throws LuaException {
        // The same range check as setPressure, here with bounds 0 to MAX_INPUT.
        if (mb < 0 || mb > SteamGeneratorBlockEntity.MAX_INPUT) throw new LuaException("input must be 0-1000");
        g.setInput(mb);
    }

}
