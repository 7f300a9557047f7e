// Stand-in for CC: Tweaked's view of an attached computer (IComputerAccess).
package dan200.computercraft.api.peripheral;

public interface IComputerAccess {
    String getAttachmentName();

    void queueEvent(String event, Object... arguments);
}
