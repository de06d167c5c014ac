// Stand-in for Mojang's InputConstants (codmod stubs): a key by its GLFW code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM;

        /** The key of this type with the given code. */
        public Key m_84895_(int keyCode) {
            // A new Key on each call; the game caches one per code.
            return new Key(keyCode);
        }
    }

    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public int m_84873_() { return value; }   // the GLFW key code
    }
}
