/*
 * Holds a team map marker with a label, a world position, the owning team, its creator's name and
 * the tick it expires at, all fixed at construction. toNBT writes each field under its own key,
 * and fromNBT reads the same keys back in constructor order, so the two methods must be changed
 * together.
 */
package com.quaderia.codmod.world;

import com.quaderia.codmod.TeamType;

import net.minecraft.nbt.CompoundTag;

public class TacticalMarker {
    private final String label;
    private final double x, y, z;
    private final TeamType team;
    private final String creator;
    private final long expirationTick;

    public TacticalMarker(String label, double x, double y, double z, TeamType team, String creator, long expirationTick) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.z = z;
        this.team = team;
        this.creator = creator;
        this.expirationTick = expirationTick;
    }

    public String getLabel() { return label; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public TeamType getTeam() { return team; }
    public String getCreator() { return creator; }
    public long getExpirationTick() { return expirationTick; }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Label", label);
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        // Stored as the enum constant name, which is the string that TeamType.byName receives in
        // fromNBT.
        tag.m_128359_("Team", team.name());
        tag.m_128359_("Creator", creator);
        tag.m_128356_("ExpirationTick", expirationTick);
        return tag;
    }

    /**
     * The arguments follow the constructor's order, and the creator stays a plain string rather
     * than a UUID.
     */
    public static TacticalMarker fromNBT(CompoundTag tag) {
        return new TacticalMarker(
            tag.m_128461_("Label"),
            tag.m_128459_("X"),
            tag.m_128459_("Y"),
            tag.m_128459_("Z"),
            TeamType.byName(tag.m_128461_("Team")),
            tag.m_128461_("Creator"),
            tag.m_128454_("ExpirationTick")
        );
    }
}
