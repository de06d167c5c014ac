// Stand-in for Forge's InputEvent (codmod stubs): only Key, posted for each key press.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        /**
         * Holds only key and action, unlike Forge's Key, which also gives the scan code and
         * modifiers.
         */
        private final int key;
        private final int action;

        /** key: GLFW key code; action: GLFW_PRESS, GLFW_RELEASE or GLFW_REPEAT. */
        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }
}
