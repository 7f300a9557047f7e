// Stand-in for a CC: Tweaked computer: attaches to a peripheral, calls its Lua functions and keeps its events.
package dan200.computercraft;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralLookup;

import java.lang.reflect.InvocationTargetException;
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
        access = new Access(SIDES[side.ordinal()]);
        peripheral.attach(access);
        return true;
    }

    public void detach() {
        if (peripheral == null) return;
        access.attached = false;
        peripheral.detach(access);
        peripheral = null;
        access = null;
    }

    public Object[] call(String method, Object... args) throws LuaException {
        if (peripheral == null) throw new LuaException("No peripheral attached");
        Method m = function(method);
        Object[] params = arguments(m, args);
        if (!m.getAnnotation(LuaFunction.class).mainThread()) return invoke(peripheral, m, params);
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        IPeripheral target = peripheral;
        ComputerCraft.MAIN_THREAD_TASKS.add(() -> {
            try {
                result.complete(invoke(target, m, params));
            } catch (LuaException | RuntimeException e) {
                result.completeExceptionally(e);
            }
        });
        server.tick();
        if (!result.isDone()) throw new IllegalStateException("main-thread call " + method + " did not run");
        try {
            return result.join();
        } catch (CompletionException e) {
            if (e.getCause() instanceof LuaException le) throw le;
            throw (RuntimeException) e.getCause();
        }
    }

    private Method function(String name) throws LuaException {
        for (Method m : peripheral.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(LuaFunction.class)) return m;
        }
        throw new LuaException("No such method " + name);
    }

    private static Object[] arguments(Method m, Object[] args) throws LuaException {
        Class<?>[] types = m.getParameterTypes();
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object a = i < args.length ? args[i] : null;
            Class<?> t = types[i];
            if (a instanceof Number n && t == int.class) out[i] = n.intValue();
            else if (a instanceof Number n && t == long.class) out[i] = n.longValue();
            else if (a instanceof Number n && t == double.class) out[i] = n.doubleValue();
            else if (!t.isPrimitive() && (a == null || t.isInstance(a))) out[i] = a;
            else throw new LuaException("bad argument #" + (i + 1) + " (expected " + t.getSimpleName() + ", got "
                + (a == null ? "nil" : a.getClass().getSimpleName()) + ")");
        }
        return out;
    }

    private static Object[] invoke(IPeripheral target, Method m, Object[] params) throws LuaException {
        Object value;
        try {
            value = m.invoke(target, params);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof LuaException le) throw le;
            if (e.getCause() instanceof RuntimeException re) throw re;
            throw new IllegalStateException(e.getCause());
        }
        if (m.getReturnType() == void.class) return new Object[0];
        return value instanceof Object[] values ? values : new Object[] {value};
    }

    private final class Access implements IComputerAccess {
        private final String name;
        private boolean attached = true;

        Access(String name) {
            this.name = name;
        }

        @Override
        public String getAttachmentName() {
            return name;
        }

        @Override
        public void queueEvent(String event, Object... arguments) {
            if (!attached) return;
            Object[] entry = new Object[arguments.length + 1];
            entry[0] = event;
            System.arraycopy(arguments, 0, entry, 1, arguments.length);
            events.add(entry);
        }
    }
}
