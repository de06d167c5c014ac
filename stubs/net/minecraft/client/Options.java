// Stand-in for Minecraft's Options (codmod stubs): key mappings, camera type, hide-GUI flag.
package net.minecraft.client;

import java.util.Arrays;
import org.lwjgl.glfw.GLFW;

public class Options {
    /** The player-list key (Tab by default); held down while the list is shown. */
    public final KeyMapping f_92099_ = new KeyMapping("key.playerlist", GLFW.GLFW_KEY_TAB, "key.categories.multiplayer");
    /** Every key mapping, the vanilla ones first, then those registered by mods. */
    public KeyMapping[] f_92059_ = { f_92099_ };
    /** Hide-GUI flag (toggled with F1). */
    public boolean f_92062_;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }

    public void m_92157_(CameraType type) {
        if (type != cameraType) {
            // Each change of camera type is printed to standard output here, while Minecraft's
            // setter only stores the value.
            System.out.println("[camera] " + type);
        }
        cameraType = type;
    }

    /** Adds a mapping (used by RegisterKeyMappingsEvent). */
    public void addKeyMapping(KeyMapping mapping) {
        f_92059_ = Arrays.copyOf(f_92059_, f_92059_.length + 1);
        f_92059_[f_92059_.length - 1] = mapping;
    }
}
