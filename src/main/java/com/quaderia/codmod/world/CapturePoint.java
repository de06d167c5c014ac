/*
 * Models one capture point: a fixed centre and name, a changeable radius, the owning team, capture
 * progress clamped to 0-100 and the team currently capturing. It also keeps ordering rules for
 * points: per-team predecessor names, a phase, a victory flag and a recapture flag. isInside tests
 * whether a position lies in the point's cylinder-shaped zone. toNBT and fromNBT save and restore
 * the full state, using defaults for some keys missing from the tag.
 */
package com.quaderia.codmod.world;

import com.quaderia.codmod.TeamType;

import net.minecraft.nbt.CompoundTag;

public class CapturePoint {
    private final String name;
    private final double x;
    private final double y;
    private final double z;
    private double radius;
    private TeamType owner;
    private double progress; // 0.0 to 100.0
    private TeamType capturingTeam;
    /**
     * Kept apart from owner, so the team the point started with stays known after ownership
     * changes; it is saved and loaded the same way as owner.
     */
    private TeamType initialOwner;
    private boolean firstCaptureDone = false;

    /**
     * Both predecessor names start empty and are trimmed when set, so surrounding spaces are not
     * kept in a stored name.
     */
    private String bluePredecessor = "";
    private String redPredecessor = "";
    private boolean isVictoryPoint = false;
    private boolean preventDefenseRecapture = false;
    /**
     * Defaults to 1 both here and in fromNBT when the Phase key is missing.
     */
    private int phase = 1; // Game phase when this point becomes active

    public int getPhase() { return phase; }
    public void setPhase(int phase) { this.phase = phase; }

    public CapturePoint(String name, double x, double y, double z, double radius) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.owner = TeamType.NONE;
        this.progress = 0.0;
        this.capturingTeam = TeamType.NONE;
        this.initialOwner = TeamType.NONE;
    }

    public String getName() { return name; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public TeamType getOwner() { return owner; }
    public void setOwner(TeamType owner) { this.owner = owner; }
    public double getProgress() { return progress; }
    /**
     * Clamps into 0-100: 120 becomes 100 and -5 becomes 0, so progress stays in range whatever a
     * caller adds or subtracts.
     */
    public void setProgress(double progress) { this.progress = Math.max(0, Math.min(100, progress)); }
    public TeamType getCapturingTeam() { return capturingTeam; }
    public void setCapturingTeam(TeamType capturingTeam) { this.capturingTeam = capturingTeam; }
    public TeamType getInitialOwner() { return initialOwner; }
    public void setInitialOwner(TeamType initialOwner) { this.initialOwner = initialOwner; }
    public boolean isFirstCaptureDone() { return firstCaptureDone; }
    public void setFirstCaptureDone(boolean done) { this.firstCaptureDone = done; }
    public String getBluePredecessor() { return bluePredecessor; }
    public void setBluePredecessor(String bluePredecessor) { this.bluePredecessor = bluePredecessor.trim(); }
    public String getRedPredecessor() { return redPredecessor; }
    public void setRedPredecessor(String redPredecessor) { this.redPredecessor = redPredecessor.trim(); }
    public boolean isVictoryPoint() { return isVictoryPoint; }
    public void setVictoryPoint(boolean victoryPoint) { this.isVictoryPoint = victoryPoint; }
    public boolean isPreventDefenseRecapture() { return preventDefenseRecapture; }
    public void setPreventDefenseRecapture(boolean preventDefenseRecapture) { this.preventDefenseRecapture = preventDefenseRecapture; }

    /**
     * Uses a vertical cylinder. The horizontal distance is compared squared, which avoids a square
     * root, and the height may differ by up to 15 in either direction. With radius 10, an offset
     * of dx 6 and dz 8 gives 36 + 64 = 100, which equals 100 and counts as inside; a height gap of
     * 15.5 is outside.
     */
    public boolean isInside(double px, double py, double pz) {
        double dx = x - px;
        double dz = z - pz;
        boolean horizontal = (dx * dx + dz * dz) <= (radius * radius);
        boolean vertical = Math.abs(y - py) <= 15.0;
        return horizontal && vertical;
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("Radius", radius);
        tag.m_128359_("Owner", owner.name());
        tag.m_128347_("Progress", progress);
        tag.m_128359_("CapturingTeam", capturingTeam.name());
        tag.m_128359_("InitialOwner", initialOwner.name());
        tag.m_128359_("BluePredecessor", bluePredecessor);
        tag.m_128359_("RedPredecessor", redPredecessor);
        tag.m_128379_("FirstCaptureDone", firstCaptureDone);
        tag.m_128379_("IsVictoryPoint", isVictoryPoint);
        tag.m_128379_("PreventDefenseRecapture", preventDefenseRecapture);
        tag.m_128405_("Phase", phase);
        return tag;
    }

    /**
     * Rebuilds the point from its saved centre and radius, then restores state through the
     * setters, so loaded progress is clamped again. Initial owner, predecessors and phase fall
     * back to NONE, empty and 1 when their keys are absent.
     */
    public static CapturePoint fromNBT(CompoundTag tag) {
        CapturePoint cp = new CapturePoint(
                tag.m_128461_("Name"),
                tag.m_128459_("X"),
                tag.m_128459_("Y"),
                tag.m_128459_("Z"),
                tag.m_128459_("Radius")
        );
        cp.setOwner(TeamType.byName(tag.m_128461_("Owner")));
        cp.setProgress(tag.m_128459_("Progress"));
        cp.setCapturingTeam(TeamType.byName(tag.m_128461_("CapturingTeam")));
        cp.setInitialOwner(tag.m_128441_("InitialOwner") ? TeamType.byName(tag.m_128461_("InitialOwner")) : TeamType.NONE);
        cp.setBluePredecessor(tag.m_128441_("BluePredecessor") ? tag.m_128461_("BluePredecessor") : "");
        cp.setRedPredecessor(tag.m_128441_("RedPredecessor") ? tag.m_128461_("RedPredecessor") : "");
        cp.setFirstCaptureDone(tag.m_128471_("FirstCaptureDone"));
        cp.setVictoryPoint(tag.m_128471_("IsVictoryPoint"));
        cp.setPreventDefenseRecapture(tag.m_128471_("PreventDefenseRecapture"));
        cp.setPhase(tag.m_128441_("Phase") ? tag.m_128451_("Phase") : 1);
        return cp;
    }
}
