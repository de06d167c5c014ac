// Stand-in for Minecraft's Minecraft client (codmod stubs): the local player, level, open screen, options,
// font, sounds, window and the host's input and rendering calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    /** How far away another player's name tag is still drawn, in blocks. */
    private static final double NAME_TAG_RANGE = 64.0;
    private static Minecraft instance;

    /** The local player, null when not in a world. */
    public LocalPlayer f_91074_;
    /** The client level, null when not in a world. */
    public ClientLevel f_91073_;
    /** The open screen, null when none (the HUD shows). */
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    /** Minecraft's default window, 854 x 480, at GUI scale 1. */
    private final Window window = new Window(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private ClientPacketListener connection;
    private int mouseX;
    private int mouseY;
    private boolean running = true;
    /** Requests sent to the server while handling an input; the server takes them once the input is handled. */
    private final List<Runnable> toServer = new ArrayList<>();

    /** Host: creates the client and makes it the instance; start() then shows the title screen. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    /** The connection to the server, null when not in a world. */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Whether the world is played on the integrated (local) server: always, here. */
    public boolean m_91090_() {
        return true;
    }

    /** Opens a screen (null closes the open one). */
    public void m_91152_(Screen screen) {
        // Null only closes the screen here; the game shows the title screen instead when there is
        // no level, and the death screen when the player is dead.
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(screen);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return;
            }
            screen = event.getNewScreen();
        }
        Screen old = f_91080_;
        if (old != null && old != screen) {
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /** Leaves the world (after the level's disconnect) and shows the given screen meanwhile. */
    public void m_91320_(Screen screen) {
        leaveWorld();
        m_91152_(screen);
    }

    /** Leaves the world (after the level's disconnect). */
    public void m_91399_() {
        leaveWorld();
    }

    private void leaveWorld() {
        f_91074_ = null;
        f_91073_ = null;
        connection = null;
    }

    /** stop: asks the game loop to end; the launcher closes the client once the input is handled. */
    public void m_91395_() {
        System.out.println("[client] closed");
        running = false;
    }

    /** Host: false once the game was asked to stop (m_91395_). */
    public boolean isRunning() {
        return running;
    }

    /** Queues a request for the server, taken after the input being handled (as a packet arrives later). */
    public void sendToServer(Runnable request) {
        toServer.add(request);
    }

    private void flushToServer() {
        while (!toServer.isEmpty()) {
            toServer.remove(0).run();
        }
    }

    // ---- host-facing: called by the launcher only ----

    /** Host: shows the title screen, as the game does when it starts. */
    public void start() {
        m_91152_(new TitleScreen());
    }

    /** Host: the local player joined the world: makes its LocalPlayer and client level, closes the title screen. */
    public void setLocalPlayer(ServerPlayer player) {
        f_91073_ = new ClientLevel(player.m_284548_());
        connection = new ClientPacketListener(player);
        f_91074_ = new LocalPlayer(f_91073_, player, connection);
        m_91152_(null);
    }

    /** Host: the local player died; opens the vanilla death screen. */
    public void showDeathScreen() {
        Component message = f_91074_.m_21231_().m_19293_();
        // Hardcore is always false here; the game passes the level's hardcore flag.
        m_91152_(new DeathScreen(message, false));
    }

    /** Host: one key press (and release) with the given GLFW key code. */
    public void pressKey(int key) {
        if (f_91080_ != null) {
            Screen screen = f_91080_;
            screen.m_7933_(key, 0, 0);
            char c = typedChar(key);
            if (c != 0 && f_91080_ == screen) {
                screen.m_5534_(c, 0);
            }
        } else {
            for (KeyMapping mapping : f_91066_.f_92059_) {
                if (mapping.getKey().m_84873_() == key) {
                    mapping.click();
                }
            }
            // Escape, E and F5 are fixed key codes here; the game reads E and F5 from the
            // rebindable inventory and perspective key mappings.
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                m_91152_(new PauseScreen(true));
            } else if (key == GLFW.GLFW_KEY_E && f_91074_ != null) {
                m_91152_(new InventoryScreen(f_91074_));
            } else if (key == GLFW.GLFW_KEY_F5) {
                CameraType[] types = CameraType.values();
                f_91066_.m_92157_(types[(f_91066_.m_92176_().ordinal() + 1) % types.length]);
            } else if (key == GLFW.GLFW_KEY_F1) {
                f_91066_.f_92062_ = !f_91066_.f_92062_;
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_RELEASE));
        flushToServer();
    }

    /** The character a printable key types (letters lower case), 0 for others. */
    private static char typedChar(int key) {
        if (key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_Z) {
            return (char) ('a' + key - GLFW.GLFW_KEY_A);
        }
        if (key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9 || key == GLFW.GLFW_KEY_SPACE) {
            return (char) key;
        }
        return 0;
    }

    /** Host: a key is held down (key mappings on it report m_90857_ true). */
    public void keyDown(int key) {
        setHeld(key, true);
    }

    /** Host: a held key is released. */
    public void keyUp(int key) {
        setHeld(key, false);
    }

    private void setHeld(int key, boolean down) {
        for (KeyMapping mapping : f_91066_.f_92059_) {
            if (mapping.getKey().m_84873_() == key) {
                mapping.setDown(down);
            }
        }
    }

    /** Moves the mouse to the point; false (and said on the console) when it lies outside the window, where a mouse can't go. */
    private boolean moveMouse(int x, int y) {
        if (x < 0 || y < 0 || x >= window.m_85445_() || y >= window.m_85446_()) {
            System.out.println("[client] " + x + "," + y + " is outside the window");
            return false;
        }
        mouseX = x;
        mouseY = y;
        return true;
    }

    /** Host: a click with a mouse button (0 left, 1 right) at GUI coordinates on the open screen; outside the window it reaches nothing. */
    public void click(int x, int y, int button) {
        if (!moveMouse(x, y)) return;
        // Without a screen the click reaches nothing here; the game clicks the key mappings bound
        // to that mouse button, such as attack and use.
        if (f_91080_ != null) {
            Screen screen = f_91080_;
            screen.m_6375_(x, y, button);
            screen.m_6348_(x, y, button);
        }
        flushToServer();
    }

    /** Host: the mouse wheel turned by delta at GUI coordinates on the open screen; outside the window it reaches nothing. */
    public void scroll(int x, int y, double delta) {
        if (!moveMouse(x, y)) return;
        if (f_91080_ != null) {
            f_91080_.m_6050_(x, y, delta);
        }
        flushToServer();
    }

    /** Host: text typed on the open screen, one char at a time. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (f_91080_ != null) {
                f_91080_.m_5534_(c, 0);
            }
        }
        flushToServer();
    }

    /** Host: one client tick (ClientTickEvent START and END). */
    public void clientTick() {
        // Only the Forge tick events are posted; unlike the game's tick, the open screen, level
        // and player are not ticked.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        flushToServer();
    }

    /**
     * Host: draws the open screen, or with none the HUD (name tags of other players in view, each vanilla
     * overlay with its Pre/Post events, then RenderGuiEvent.Post), prints what was drawn and returns it.
     */
    public GuiGraphics renderScreen() {
        GuiGraphics graphics = new GuiGraphics();
        // An open screen is drawn alone here; in a world the game draws the HUD beneath it.
        if (f_91080_ != null) {
            System.out.println("[render] " + f_91080_.getClass().getSimpleName());
            f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        } else {
            System.out.println("[render] HUD");
            renderNameTags();
            if (!f_91066_.f_92062_) {
                for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                    if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, 0.0F, overlay))) {
                        graphics.hostPart("overlay " + overlay.id());
                        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, 0.0F, overlay));
                    }
                }
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
            }
        }
        graphics.print();
        return graphics;
    }

    private boolean inRange(Player p) {
        double dx = p.m_20185_() - f_91074_.m_20185_();
        double dy = p.m_20186_() - f_91074_.m_20186_();
        double dz = p.m_20189_() - f_91074_.m_20189_();
        return dx * dx + dy * dy + dz * dz <= NAME_TAG_RANGE * NAME_TAG_RANGE;
    }

    /** Name tags of the other players within range in the client level (hidden with the GUI, as the game does). */
    private void renderNameTags() {
        if (f_91074_ == null || f_91073_ == null || f_91066_.f_92062_) {
            return;
        }
        List<Player> others = new ArrayList<>();
        for (Player p : f_91073_.m_6907_()) {
            if (p != f_91074_ && inRange(p)) {
                others.add(p);
            }
        }
        for (Player p : others) {
            RenderNameTagEvent event = new RenderNameTagEvent(p, p.m_5446_());
            MinecraftForge.EVENT_BUS.post(event);
            String name = p.m_7755_().getString();
            // Only DENY hides the tag here; with DEFAULT the game still applies its own checks,
            // such as invisibility and team name tag visibility.
            if (event.getResult() == Event.Result.DENY) {
                System.out.println("[nametag " + name + "] hidden");
            } else {
                System.out.println("[nametag " + name + "] " + event.getContent().getString());
            }
        }
    }
}
