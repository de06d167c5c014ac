// Stand-in for Minecraft's Holder (codmod stubs): a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_();

    class Reference<T> implements Holder<T> {
        private final T value;

        /** Host-facing: a holder of the value. */
        public Reference(T value) { this.value = value; }

        public T m_203334_() { return value; }

        @Override public String toString() { return "Reference{" + value + "}"; }
    }
}
