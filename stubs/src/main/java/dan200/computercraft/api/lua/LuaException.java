// Stand-in for CC: Tweaked's Lua error (LuaException).
package dan200.computercraft.api.lua;

public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
