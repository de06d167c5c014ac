/*
 * Holds a team spawn location of type BASE, FOB or RALLY, with fixed coordinates and team, a
 * changeable squad id and a remaining-spawn counter. Only rally points start with a small count
 * and are decremented by useSpawn; other types keep a large count. toNBT writes every field, and
 * fromNBT rebuilds the point and then restores the saved squad id and counter.
 */
package com.quaderia.codmod.world;

import com.quaderia.codmod.TeamType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class SpawnPoint {
    public enum Type {
        BASE("gui.codmod.spawn_type.base"), 
        FOB("gui.codmod.spawn_type.fob"), 
        RALLY("gui.codmod.spawn_type.rally");

        private final String translationKey;
        Type(String key) { this.translationKey = key; }
        /**
         * Returns a component for the stored key rather than a string, so the text is resolved
         * wherever the component is shown.
         */
        public Component getDisplayName() {
            return Component.m_237115_(translationKey);
        }
    }

    private final String name;
    private final Type type;
    private final double x, y, z;
    private final TeamType team;
    private String squadId = "";
    /**
     * Non-rally points keep 99999, and useSpawn never decrements them.
     */
    private int remainingSpawns = 99999; // Only rally points consume spawns

    public SpawnPoint(String name, Type type, double x, double y, double z, TeamType team) {
        this.name = name;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.team = team;
        if (type == Type.RALLY) {
            this.remainingSpawns = 10; // Default for rally point
        }
    }

    public String getName() { return name; }
    public Type getType() { return type; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public TeamType getTeam() { return team; }

    public String getSquadId() { return squadId; }
    public void setSquadId(String squadId) { this.squadId = squadId; }

    public int getRemainingSpawns() { return remainingSpawns; }
    public void setRemainingSpawns(int remainingSpawns) { this.remainingSpawns = remainingSpawns; }
    /**
     * Only rally points lose a spawn here: a new rally point at 10 is at 7 after three calls.
     */
    public void useSpawn() { if (type == Type.RALLY) remainingSpawns--; }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128359_("Type", type.name());
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        // The team is saved by constant name and read back through TeamType.byName.
        tag.m_128359_("Team", team.name());
        tag.m_128359_("SquadId", squadId);
        tag.m_128405_("RemainingSpawns", remainingSpawns);
        return tag;
    }

    public static SpawnPoint fromNBT(CompoundTag tag) {
        // Type.valueOf throws IllegalArgumentException for an empty or unknown name, so a tag
        // without a valid Type cannot be loaded.
        Type t = Type.valueOf(tag.m_128461_("Type"));
        SpawnPoint sp = new SpawnPoint(tag.m_128461_("Name"), t, tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), TeamType.byName(tag.m_128461_("Team")));
        sp.setSquadId(tag.m_128461_("SquadId"));
        // The saved count replaces the constructor's default, so a rally point used four times
        // reloads at 6, not 10.
        sp.setRemainingSpawns(tag.m_128451_("RemainingSpawns"));
        return sp;
    }
}
