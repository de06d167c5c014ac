// Stand-in for Minecraft's StructureTemplateManager (codmod stubs): the templates the console's `structure` line defined.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates;

    /** Host-facing: a view over the server's defined templates. */
    public StructureTemplateManager(Map<ResourceLocation, StructureTemplate> templates) {
        this.templates = templates;
    }

    /**
     * Only looks in the given map, unlike Minecraft, whose manager also loads templates from the
     * world's files and data packs.
     */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return Optional.ofNullable(templates.get(id));
    }
}
