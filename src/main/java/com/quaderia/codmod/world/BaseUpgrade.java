/*
 * Holds one purchasable base upgrade: an id, display name and cost, plus a prerequisite upgrade
 * id, schematic name, tree-grid position, description and the team allowed to buy it. toNBT writes
 * every field under a fixed key, and fromNBT rebuilds an instance from those keys. fromNBT sends
 * the loaded values through the setters, so saved data gets the same trimming as values set at
 * runtime.
 */
package com.quaderia.codmod.world;

import com.quaderia.codmod.TeamType;

import net.minecraft.nbt.CompoundTag;

public class BaseUpgrade {
    /**
     * The only field that cannot change after construction, so it is the stable key written as Id.
     */
    private final String id;
    private String name;
    private int cost;
    private String dependencyId = "";
    private String schematicName = "";
    private int treeX = 0;
    private int treeY = 0;
    private String description = "";
    private TeamType allowedTeam = TeamType.NONE;

    public BaseUpgrade(String id, String name, int cost) {
        this.id = id;
        this.name = name;
        this.cost = cost;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCost() { return cost; }
    public void setCost(int cost) { this.cost = cost; }
    public String getDependencyId() { return dependencyId; }
    /**
     * Trims surrounding whitespace, so " base_1 " is stored as "base_1"; a null argument throws
     * because trim is called on it.
     */
    public void setDependencyId(String dependencyId) { this.dependencyId = dependencyId.trim(); }
    public String getSchematicName() { return schematicName; }
    public void setSchematicName(String schematicName) { this.schematicName = schematicName.trim(); }
    public int getTreeX() { return treeX; }
    public void setTreeX(int treeX) { this.treeX = treeX; }
    public int getTreeY() { return treeY; }
    public void setTreeY(int treeY) { this.treeY = treeY; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public TeamType getAllowedTeam() { return allowedTeam; }
    public void setAllowedTeam(TeamType allowedTeam) { this.allowedTeam = allowedTeam; }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Id", id);
        tag.m_128359_("Name", name);
        tag.m_128405_("Cost", cost);
        tag.m_128359_("DependencyId", dependencyId);
        tag.m_128359_("SchematicName", schematicName);
        tag.m_128405_("TreeX", treeX);
        tag.m_128405_("TreeY", treeY);
        tag.m_128359_("Description", description);
        // The team is saved by its enum constant name and turned back into a TeamType by
        // TeamType.byName when loading.
        tag.m_128359_("AllowedTeam", allowedTeam.name());
        return tag;
    }

    /**
     * Reads every key without checking whether it is present, so it expects a tag produced by
     * toNBT. The constructor takes id, name and cost, and the other fields are filled in
     * afterwards.
     */
    public static BaseUpgrade fromNBT(CompoundTag tag) {
        BaseUpgrade bu = new BaseUpgrade(
                tag.m_128461_("Id"),
                tag.m_128461_("Name"),
                tag.m_128451_("Cost")
        );
        bu.setDependencyId(tag.m_128461_("DependencyId"));
        bu.setSchematicName(tag.m_128461_("SchematicName"));
        bu.setTreeX(tag.m_128451_("TreeX"));
        bu.setTreeY(tag.m_128451_("TreeY"));
        bu.setDescription(tag.m_128461_("Description"));
        bu.setAllowedTeam(TeamType.byName(tag.m_128461_("AllowedTeam")));
        return bu;
    }
}
