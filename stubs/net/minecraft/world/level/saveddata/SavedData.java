// Stand-in for Minecraft's SavedData (codmod stubs): data kept with the world, written through save when marked changed.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    /** Host-facing: the data as save writes it if it was marked changed since its last save (the mark is cleared), else null. */
    public CompoundTag saveIfDirty() {
        if (!dirty) return null;
        dirty = false;
        return m_7176_(new CompoundTag());
    }
}
