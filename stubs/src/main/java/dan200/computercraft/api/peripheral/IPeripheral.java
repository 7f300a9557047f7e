// Stand-in for CC: Tweaked's peripheral interface (IPeripheral).
package dan200.computercraft.api.peripheral;

public interface IPeripheral {
    String getType();

    default Object getTarget() {
        return null;
    }

    boolean equals(IPeripheral other);

    default void attach(IComputerAccess computer) {
    }

    default void detach(IComputerAccess computer) {
    }
}
