// Stand-in for a CC: Tweaked computer: attaches to a peripheral, calls its Lua functions and keeps its events.
package dan200.computercraft;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralLookup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.server.MinecraftServer;

public class Computer {
    private static final String[] SIDES = {"down", "up", "north", "south", "west", "east"};
    public final List<Object[]> events = new ArrayList<>();
    private final MinecraftServer server;
    private IPeripheral peripheral;
    private Access access;

    public Computer(MinecraftServer server) {
        this.server = server;
    }

    public boolean attach(class_1937 world, class_2338 pos, class_2350 side) {
        detach();
        IPeripheral found = PeripheralLookup.get().find(world, pos, side);
        if (found == null) return false;
        peripheral = found;
        // Attachment names come from side.ordinal() through SIDES, unlike CC: Tweaked, where a
        // computer names its sides top, bottom, front, back, left and right.
        access = new Access(SIDES[side.ordinal()]);
        peripheral.attach(access);
        return true;
    }

    public void detach() {
        if (peripheral == null) return;
        peripheral.detach(access);
        peripheral = null;
        access = null;
    }

    public Object[] call(String method, Object... args) throws LuaException {
        Method m = function(method);
        if (!m.getAnnotation(LuaFunction.class).mainThread()) return invoke(peripheral, m, args);
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        ComputerCraft.MAIN_THREAD_TASKS.add(() -> {
            try {
                result.complete(invoke(peripheral, m, args));
            } catch (LuaException e) {
                result.completeExceptionally(e);
            }
        });
        // A main-thread function runs by ticking the server once inside this call, whereas CC:
        // Tweaked queues it for the server thread while the Lua call waits.
        server.tick();
        try {
            return result.join();
        } catch (CompletionException e) {
            throw (LuaException) e.getCause();
        }
    }

    private Method function(String name) throws LuaException {
        for (Method m : peripheral.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(LuaFunction.class)) return m;
        }
        throw new LuaException("No such method " + name);
    }

    private static Object[] invoke(IPeripheral target, Method m, Object[] args) throws LuaException {
        Object value;
        try {
            value = m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            if (e.getCause() instanceof LuaException le) throw le;
            throw new IllegalStateException(e);
        }
        return m.getReturnType() == void.class ? new Object[0] : new Object[] {value};
    }

    private final class Access implements IComputerAccess {
        private final String name;

        Access(String name) {
            this.name = name;
        }

        @Override
        public String getAttachmentName() {
            return name;
        }

        @Override
        public void queueEvent(String event, Object... arguments) {
            Object[] entry = new Object[arguments.length + 1];
            entry[0] = event;
            System.arraycopy(arguments, 0, entry, 1, arguments.length);
            events.add(entry);
        }
    }
}
