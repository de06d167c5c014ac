// Stand-in for Minecraft's ServerLevel (codmod stubs): the server's flat overworld with its players, saved data and structure templates.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final StructureTemplateManager structureManager;

    /** Host-facing: a level of the server; savedData are the tags the previous server saved, templates the defined structures. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<String, CompoundTag> savedData,
            Map<ResourceLocation, StructureTemplate> templates) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
        this.structureManager = new StructureTemplateManager(templates);
    }

    /** Host-facing: starts from the blocks and time of the previous server's level. */
    public void loadWorldFrom(ServerLevel previous) {
        copyWorldFrom(previous);
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public StructureTemplateManager m_215082_() {
        return structureManager;
    }

    /** Particles are sent to the players' clients, which draw nothing here; returns how many players got them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Counts every player in the level; Minecraft counts only players near enough to the point
        // to be sent the particles.
        return players.size();
    }
}
