/*
 * Keeps one squad's id, display name, leader, team and set of member UUIDs, and converts it to and
 * from a CompoundTag for saving. The constructor always enrolls the leader as a member. fromNBT
 * builds a squad and then replaces that membership with the stored list, so a loaded squad has
 * exactly the members that were written.
 */
package com.quaderia.codmod.world;

import com.quaderia.codmod.TeamType;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class Squad {
    private final String squadId;
    private String name;
    private UUID leaderUuid;
    /**
     * A HashSet, so adding a UUID that is already present does nothing, and the order of members
     * is not kept.
     */
    private final Set<UUID> members = new HashSet<>();
    private TeamType team;

    public Squad(String squadId, String name, UUID leaderUuid, TeamType team) {
        this.squadId = squadId;
        this.name = name;
        this.leaderUuid = leaderUuid;
        this.team = team;
        members.add(leaderUuid);
    }

    public String getSquadId() { return squadId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public UUID getLeaderUuid() { return leaderUuid; }
    /**
     * Changing the leader does not add the new leader to members, and removeMember can drop the
     * current leader.
     */
    public void setLeaderUuid(UUID leaderUuid) { this.leaderUuid = leaderUuid; }
    /**
     * Returns the live set, so changes made by callers alter this squad directly.
     */
    public Set<UUID> getMembers() { return members; }
    public TeamType getTeam() { return team; }
    public void setTeam(TeamType team) { this.team = team; }

    public void addMember(UUID uuid) { members.add(uuid); }
    public void removeMember(UUID uuid) { members.remove(uuid); }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("SquadId", squadId);
        tag.m_128359_("Name", name);
        tag.m_128362_("Leader", leaderUuid);
        // The team is saved by its enum constant name and read back through TeamType.byName; a
        // null team fails here with a NullPointerException.
        tag.m_128359_("Team", team.name());
        ListTag membersList = new ListTag();
        for (UUID m : members) {
            CompoundTag mTag = new CompoundTag();
            mTag.m_128362_("UUID", m);
            membersList.add(mTag);
        }
        tag.m_128365_("Members", membersList);
        return tag;
    }

    public static Squad fromNBT(CompoundTag tag) {
        String squadId = tag.m_128461_("SquadId");
        String name = tag.m_128461_("Name");
        UUID leader = tag.m_128342_("Leader");
        TeamType team = TeamType.byName(tag.m_128461_("Team"));
        Squad squad = new Squad(squadId, name, leader, team);
        // The stored member list is authoritative, so drop the leader added by the constructor.
        squad.members.clear();
        // 10 is the NBT type id of compound tags.
        ListTag membersList = tag.m_128437_("Members", 10);
        for (int i = 0; i < membersList.size(); i++) {
            squad.addMember(membersList.m_128728_(i).m_128342_("UUID"));
        }
        return squad;
    }
}
