// Stand-in for Minecraft's MobEffect (codmod stubs): an effect type known by its id.
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;

    MobEffect(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
