/*
 * Drives the reactor and steam generator menus end to end on a test server and its client. Blocks
 * go down with Host.place, time passes with Host.tick, and use() clicks a position and returns the
 * MachineMenu the player then holds. Each test checks the server menu against the client copy in
 * CLIENT.clientHandler, reads text widgets through text(), and samples the rendered frame with
 * rgb() and count(). A player must be added before reactor() runs, because reactor() places blocks
 * as the first player it finds.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.block.machine.SteamGeneratorBlockEntity;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.client.MachineScreen;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.menu.MachineMenu;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    /**
     * The core position for every reactor here. reactor() puts chambers on its sides, and the
     * hatch sits two blocks above it at CORE plus (0, 2, 0).
     */
    static final class_2338 CORE = new class_2338(2, 64, 0);
    /**
     * A single static client shared by all tests. Its currentScreen and clientHandler describe the
     * last menu opened, which is why each test reads them right after use().
     */
    static final class_310 CLIENT = class_310.method_1551();

    private static MachineMenu use(class_3222 p, class_2338 pos) {
        // Sets the held stack to class_1799.field_8037 before the click, so an item left in that
        // hand by an earlier step cannot change what the use does.
        p.setStackInHand(class_1268.field_5808, class_1799.field_8037);
        PlayerActions.use(p, class_1268.field_5808, pos, class_2350.field_11036);
        // Gives null instead of throwing when no MachineMenu opened, so callers can assertNotNull
        // with the clicked position as the message.
        return p.currentScreenHandler instanceof MachineMenu m ? m : null;
    }

    /**
     * chambers must be 0 to 3, because sides holds three directions. After placing the blocks it
     * lets 20 ticks pass, then returns the block entity at CORE.
     */
    private static NuclearReactorBlockEntity reactor(MinecraftServer s, int chambers) {
        // Takes element 0 of the list, so the caller must have added a player first.
        class_3222 p = s.method_3760().method_14571().get(0);
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, CORE));
        class_2350[] sides = {class_2350.field_11034, class_2350.field_11036, class_2350.field_11035};
        for (int i = 0; i < chambers; i++) assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, CORE.method_10093(sides[i])));
        Host.tick(s, 20);
        return (NuclearReactorBlockEntity) s.getOverworld().method_8321(CORE);
    }

    private static String text(MachineMenu m, int widget) {
        // The widget at that index must be a Layout.Text, or the cast throws. The text function is
        // applied to the menu on each call, so later calls see values synced since the menu
        // opened.
        return ((Layout.Text) m.layout.widgets.get(widget)).text().apply(m).getString();
    }

    /**
     * The core, a chamber and the hatch must all open one menu tied to CORE. The client status
     * text must follow the redstone state, and breaking the core must close the menu on both
     * sides.
     */
    @Test
    void reactorMenuOpensFromCoreChamberAndHatchShowsStatusAndClosesWithCore() {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        class_3218 w = s.getOverworld();
        reactor(s, 1);
        class_2338 hatch = CORE.method_10069(0, 2, 0);
        assertTrue(Host.place(p, RRBlocks.REACTOR_ACCESS_HATCH, hatch));
        // Checking m.pos against CORE for the chamber and the hatch shows that a click on either
        // opens the core's menu.
        for (class_2338 pos : new class_2338[] {CORE, CORE.method_10093(class_2350.field_11034), hatch}) {
            MachineMenu m = use(p, pos);
            assertNotNull(m, pos.toString());
            assertEquals(CORE, m.pos);
            assertSame(Layouts.REACTOR, m.layout);
            assertInstanceOf(MachineScreen.class, CLIENT.currentScreen);
        }
        MachineMenu cm = (MachineMenu) CLIENT.clientHandler;
        // Widget 3 holds the status, 1 the heat against its 10000 maximum, and 2 the output.
        // Before the core is powered, both heat and output read 0.
        assertEquals("No redstone signal", text(cm, 3));
        assertEquals("Heat: 0 / 10000", text(cm, 1));
        assertEquals("0 EU/t", text(cm, 2));
        w.setPowered(CORE, true);
        // Status changes to "Running" on the already open client menu, so the value is synced
        // while the menu stays open.
        Host.tick(s, 20);
        assertEquals("Running", text(cm, 3));
        assertTrue(PlayerActions.breakBlock(p, CORE));
        // One tick after the core breaks is enough for both the server handler and the client
        // screen to be cleared.
        Host.tick(s, 1);
        assertNull(p.currentScreenHandler);
        assertNull(CLIENT.currentScreen);
    }

    @Test
    void onlyActiveColumnsTakeComponentsAndShiftClickMovesBothWays() {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        NuclearReactorBlockEntity be = reactor(s, 2);
        MachineMenu m = use(p, CORE);
        MachineMenu cm = (MachineMenu) CLIENT.clientHandler;
        for (MachineMenu menu : new MachineMenu[] {m, cm}) {
            // In the 9-wide grid, slot 13 is row 1, column 4, which is active with two chambers.
            // Slot 14 is column 5, which is not. Both menu copies must agree.
            assertTrue(menu.field_7761.get(13).method_7682());
            assertFalse(menu.field_7761.get(14).method_7682());
        }
        // An inactive slot refuses even a reactor component. Slot 0 is active but refuses the
        // plain item.
        assertFalse(m.field_7761.get(14).method_7680(new class_1799(RRItems.HEAT_VENT)));
        assertFalse(m.field_7761.get(0).method_7680(new class_1799(class_1802.field_8725)));
        p.method_31548().method_5447(0, new class_1799(RRItems.REACTOR_PLATING, 64));
        p.method_31548().method_5447(9, new class_1799(class_1802.field_8725, 5));
        // Player slots follow the machine slots: the 27 main slots come first, then the hotbar.
        // Hotbar slot 0 is therefore machineSlotCount() + 27, and inventory slot 9, the first main
        // slot, is machineSlotCount() + 0.
        int hotbar0 = m.machineSlotCount() + 27, main9 = m.machineSlotCount();
        // Active columns 0 to 4 across 6 rows give 30 slots that each take one plating. Of the 64
        // plating, 30 move and 34 stay in hotbar slot 0.
        assertEquals(64, CLIENT.field_1761.quickMove(p, hotbar0).method_7947());
        assertEquals(34, p.method_31548().method_5438(0).method_7947());
        for (int i = 0; i < 54; i++) assertEquals(i % 9 < 5 ? 1 : 0, be.inventory().method_5438(i).method_7947(), "slot " + i);
        // Slot 49 is row 5, column 4, the last active slot, and its single item has reached the
        // client copy.
        assertEquals(1, cm.field_7761.get(49).method_7677().method_7947());
        // The non-component stack finds no slot, so quickMove returns an empty stack and all 5
        // items stay.
        assertTrue(CLIENT.field_1761.quickMove(p, main9).method_7960());
        assertEquals(5, p.method_31548().method_5438(9).method_7947());
        // Shift-clicking machine slot 0 sends its one plating back to the hotbar stack, taking it
        // from 34 to 35.
        assertFalse(CLIENT.field_1761.quickMove(p, 0).method_7960());
        assertTrue(be.inventory().method_5438(0).method_7960());
        assertEquals(35, p.method_31548().method_5438(0).method_7947());
    }

    @Test
    void fluidModeMenuShowsCoolantTanksAndHeatPerSecond() {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        class_3218 w = s.getOverworld();
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, CORE));
        for (class_2350 d : class_2350.values()) assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, CORE.method_10093(d)));
        // The condition keeps the cells whose largest offset is exactly 2, a hollow 5x5x5 shell of
        // 125 - 27 = 98 vessel blocks around the core and its six chambers.
        for (int dx = -2; dx <= 2; dx++) for (int dy = -2; dy <= 2; dy++) for (int dz = -2; dz <= 2; dz++)
            if (Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) == 2)
                w.method_8652(CORE.method_10069(dx, dy, dz), RRBlocks.REACTOR_VESSEL.method_9564(), 3);
        class_2338 hatch = CORE.method_10069(0, 2, 0);
        // The hatch replaces the vessel block at the top centre of the shell.
        w.method_8652(hatch, RRBlocks.REACTOR_ACCESS_HATCH.method_9564(), 3);
        Host.tick(s, 20);
        NuclearReactorBlockEntity be = (NuclearReactorBlockEntity) w.method_8321(CORE);
        assertTrue(be.isFluidCooled());
        be.coolantTank().fill(RRFluids.COOLANT, 5000);
        assertEquals(CORE, use(p, hatch).pos);
        MachineMenu cm = (MachineMenu) CLIENT.clientHandler;
        // value(3) matches the active column count seen in the other tests: 5 with two chambers,
        // and 9 here with six.
        assertEquals(9, cm.value(3));
        // Fluid mode reports heat per second, "HU/s", where the other menus show "EU/t".
        assertEquals("0 HU/s", text(cm, 2));
        BufferedImage img = CLIENT.render(0, 0);
        // The screen is 480x270 and the reactor GUI is 222x240, so its top-left corner is centred
        // at x = (480 - 222) / 2 = 129 and y = (270 - 240) / 2 = 15.
        int x = (480 - 222) / 2, y = (270 - 240) / 2;
        // Pixel probes in and around the coolant tank column. The exact colour values pin down how
        // the tank and its border are drawn.
        assertEquals(0x2E86C1, rgb(img, x + 190, y + 120));
        assertEquals(0x2b2b2b, rgb(img, x + 190, y + 80));
        assertEquals(0x373737, rgb(img, x + 199, y + 51));
        assertEquals(0x2b2b2b, rgb(img, x + 210, y + 120));
    }

    @Test
    void coreAndChambersMenuScramButtonSteamPressureAndScreenshot(@TempDir Path tmp) throws Exception {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        class_3218 w = s.getOverworld();
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, CORE));
        // A second core two blocks away leaves CORE + (0, 0, 1) touching both cores, and a chamber
        // placed there is refused.
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, CORE.method_10069(0, 0, 2)));
        assertFalse(Host.place(p, RRBlocks.REACTOR_CHAMBER, CORE.method_10069(0, 0, 1)));
        assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, CORE.method_10069(1, 0, 0)));
        assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, CORE.method_10069(-1, 0, 0)));
        Host.tick(s, 20);
        NuclearReactorBlockEntity be = (NuclearReactorBlockEntity) w.method_8321(CORE);
        assertNotNull(use(p, CORE.method_10069(1, 0, 0)));
        MachineMenu cm = (MachineMenu) CLIENT.clientHandler;
        // With two chambers, value(3) is 5 and value(1) is the 10_000 heat maximum.
        assertEquals(5, cm.value(3));
        assertEquals(10_000, cm.value(1));
        be.setHeat(6000);
        int x = (480 - 222) / 2, y = (270 - 240) / 2;
        // (x + 190, y + 22) is (319, 37) on screen, which lands on the SCRAM button. The heat is
        // set to 6000 first, so the bar drawn later has a known fill.
        CLIENT.click(x + 190, y + 22);
        assertTrue(be.isScrammed());
        assertEquals("SCRAM (manual)", text(cm, 3));
        // The frame is rendered and then saved to a temporary PNG, so the probes below read the
        // written image and not the in-memory render.
        CLIENT.render(0, 0);
        Path png = tmp.resolve("reactor.png");
        CLIENT.saveScreenshot(png);
        BufferedImage img = ImageIO.read(png.toFile());
        assertEquals(0x373737, rgb(img, x + 7, y + 17));
        // Slots are 18 px apart, starting 8 px in from the GUI edge and 18 px down, and +8 reaches
        // a slot centre. This probe is column 4, row 5, an active slot. The next probe is column
        // 5, row 0, an inactive slot, and its colour must differ.
        assertEquals(0x8b8b8b, rgb(img, x + 8 + 4 * 18 + 8, y + 18 + 5 * 18 + 8));
        assertEquals(0x6b6b6b, rgb(img, x + 8 + 5 * 18 + 8, y + 18 + 8));
        // At heat 6000 of 10000, the bar probe 90 px along must show the fill colour and the probe
        // at 100 px the empty colour.
        assertEquals(0xF9A825, rgb(img, x + 7 + 90, y + 130));
        assertEquals(0x2b2b2b, rgb(img, x + 7 + 100, y + 130));
        // This layout has no coolant tank, so the point used for the tank in the fluid test shows
        // plain background.
        assertEquals(0xc6c6c6, rgb(img, x + 190, y + 120));
        assertTrue(count(img, x + 100, y + 6, x + 214, y + 16, 0xB71C1C) > 20);
        // The two buttons start at y + 17 and y + 33. Each needs its border pixels and more than
        // 10 label pixels inside a 40 x 14 box.
        for (int by : new int[] {17, 33}) {
            assertEquals(0x000000, rgb(img, x + 176, y + by));
            assertEquals(0x6f6f6f, rgb(img, x + 177, y + by + 1));
            assertTrue(count(img, x + 176, y + by, x + 216, y + by + 14, 0xffffff) > 10);
        }
        class_2338 gen = new class_2338(0, 64, 3);
        assertTrue(Host.place(p, RRBlocks.STEAM_GENERATOR, gen));
        assertNotNull(use(p, gen));
        // The steam generator GUI is 176x210, centred at (152, 30). The offsets put gx at 186 and
        // gy at 58, and its buttons are 28 px apart.
        int gx = (480 - 176) / 2 + 34, gy = (270 - 210) / 2 + 28;
        // Clicks button 3 twice and button 1 once, after which the generator's pressure must read
        // 19.
        CLIENT.click(gx + 3 * 28 + 5, gy + 5);
        CLIENT.click(gx + 3 * 28 + 5, gy + 5);
        CLIENT.click(gx + 28 + 5, gy + 5);
        assertEquals(19, ((SteamGeneratorBlockEntity) w.method_8321(gen)).pressure());
    }

    private static int rgb(BufferedImage img, int x, int y) {
        // Masks off the alpha byte, so the colours compare as plain 24-bit RGB.
        return img.getRGB(x, y) & 0xffffff;
    }

    /**
     * Counts over the half-open box from x0 to x1 - 1 and from y0 to y1 - 1.
     */
    private static int count(BufferedImage img, int x0, int y0, int x1, int y1, int color) {
        int n = 0;
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if (rgb(img, x, y) == color) n++;
        return n;
    }
}
