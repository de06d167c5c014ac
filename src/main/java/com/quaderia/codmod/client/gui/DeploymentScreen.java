/*
 * Builds the full-screen deployment menu, with a squad list, a spawn list with a deploy button, a
 * terrain map and a three-slot loadout bar. Team, squad, cooldown and equipped items are read from
 * ClientScoreboardState on every draw and every click. The same column geometry is recomputed
 * independently in the draw, click and scroll methods, so the visuals and the hit tests line up
 * only while those numbers match. Actions become packets sent through NetworkHandler: join, leave
 * or create a squad, pick a loadout item, and request a respawn at the selected spawn name. The
 * terrain map is a cached 1024×1024 texture, rebuilt when the view moves far from the center it
 * was baked around.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.CreateSquadPacket;
import com.quaderia.codmod.network.JoinSquadPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.RequestRespawnPacket;
import com.quaderia.codmod.network.SelectLoadoutPacket;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.ShopItem;
import com.quaderia.codmod.world.SpawnPoint;
import com.quaderia.codmod.world.Squad;
import com.quaderia.codmod.world.TacticalMarker;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class DeploymentScreen extends Screen {

    // Scrollable map view center in world coordinates
    private static double mapWorldCenterX = 0;
    /**
     * Both map center coordinates and zoom are static, so the view position and zoom are shared by
     * every instance of this screen and survive closing and reopening it.
     */
    private static double mapWorldCenterZ = 0;
    /**
     * Kept between 1.0 and 6.0 by the scroll handler; it multiplies every world-to-screen offset
     * on the map.
     */
    private static float zoom = 2.0f; // 2.0 px per block
    /**
     * Compared by name only, because the capture-point entries in the spawn list are rebuilt as
     * new SpawnPoint objects on each draw and click.
     */
    private SpawnPoint selectedSpawn = null;
    /**
     * An empty string means the player is in no squad; the draw method overwrites this from the
     * scoreboard on each call.
     */
    private String playerSquadId = "";
    private TeamType playerTeam = TeamType.NONE;

    // Loadout selection popup state
    private String activeSelectionSlot = null;
    /**
     * activeSelectionSlot holds "PRIMARY", "SECONDARY", "ARMOR" or null for a closed popup; this
     * index is the first of the three visible popup rows and is reset to 0 whenever a slot opens
     * the popup.
     */
    private int loadoutScrollIndex = 0;

    // Custom "battlefield" font style
    private static final Style BF_STYLE = 
        Style.f_131099_.m_131150_(new ResourceLocation("codmod", "battlefield"));

    /**
     * Both bf overloads attach BF_STYLE, the style that selects the codmod:battlefield font, to
     * the text before it is drawn.
     */
    private Component bf(String text) {
        return Component.m_237113_(text).m_130948_(BF_STYLE);
    }

    private Component bf(Component comp) {
        return comp.m_6881_().m_130948_(BF_STYLE);
    }

    // Cached terrain map texture state
    private DynamicTexture mapTexture;
    /**
     * Location under which mapTexture is registered with the texture manager; it is released
     * together with the texture before a rebuild and when the screen is removed.
     */
    private ResourceLocation mapTextureLocation;
    /**
     * These two fields hold the world center the current texture was baked around, so the draw
     * code can offset the texture when the view center drifts.
     */
    private double mapTextureWorldCenterX;
    private double mapTextureWorldCenterZ;
    /**
     * One texture pixel per block, so the cached map spans 1024 blocks on each axis around its
     * center.
     */
    private static final int TEXTURE_SIZE = 1024;
    public DeploymentScreen() {
        super(Component.m_237115_("gui.codmod.deploy.window_title"));
    }

    /**
     * Reads the player's team and squad, centers the map on the player when no center is stored,
     * and bakes the first terrain texture; all of it is skipped when f_91074_ is null.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            PlayerData pd = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
            if (pd != null) {
                this.playerTeam = pd.getTeam();
                this.playerSquadId = pd.getSquadId();
            }
            // Center on the player if the map has no center yet
            if (mapWorldCenterX == 0 && mapWorldCenterZ == 0) {
                // A stored center of exactly (0, 0) is treated as unset, so a view left at the
                // world origin is re-centered on the player the next time this runs.
                mapWorldCenterX = mc.f_91074_.m_20185_();
                mapWorldCenterZ = mc.f_91074_.m_20189_();
            }
            
            // Build terrain map texture
            initMapTexture(mc);
        }
    }

    /**
     * Bakes a top-down terrain image of the loaded chunks around the current view center into a
     * new dynamic texture. Any previous texture is closed and released first, so repeated calls
     * never leave older textures registered.
     */
    private void initMapTexture(Minecraft mc) {
        if (mc.f_91073_ == null) return;

        // Release the previous texture
        if (mapTexture != null) {
            // Closing and then releasing the registered location frees both the GPU image and its
            // entry in the texture manager.
            mapTexture.close();
            mc.m_91097_().m_118513_(mapTextureLocation);
        }

        // Store center coordinates represented by this generated texture
        mapTextureWorldCenterX = mapWorldCenterX;
        mapTextureWorldCenterZ = mapWorldCenterZ;

        // Create new 1024x1024 pixel dynamic texture
        mapTexture = new DynamicTexture(TEXTURE_SIZE, TEXTURE_SIZE, false);
        NativeImage img = mapTexture.m_117991_();

        // Loop through each pixel, determine surface block color and relief
        int startX = (int) mapTextureWorldCenterX - TEXTURE_SIZE / 2;
        int startZ = (int) mapTextureWorldCenterZ - TEXTURE_SIZE / 2;

        // The outer loop walks world X and the inner loop walks world Z. For example, a center of
        // 100.7 truncates to 100, so startX is 100 - 512 = -412 and columns -412 to 611 are
        // sampled.
        for (int dx = 0; dx < TEXTURE_SIZE; dx++) {
            int worldX = startX + dx;
            // Arithmetic right shift by 4 floors toward negative infinity, so world X -1 maps to
            // chunk -1, not to chunk 0.
            int cx = worldX >> 4;
            
            for (int dz = 0; dz < TEXTURE_SIZE; dz++) {
                int worldZ = startZ + dz;
                int cz = worldZ >> 4;
                
                // If chunk is not loaded, leave pixel as transparent
                if (!mc.f_91073_.m_7726_().m_5563_(cx, cz)) {
                    // A fully transparent pixel lets the dark map panel background show through
                    // where no chunk data exists.
                    img.m_84988_(dx, dz, 0x00000000);
                    continue;
                }

                // Fetch highest block height
                int highestY = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX, worldZ);
                // The WORLD_SURFACE heightmap gives the first free Y above the top block, so
                // subtracting one reaches the surface block whose map color is used.
                BlockPos pos = new BlockPos(worldX, highestY - 1, worldZ);
                BlockState state = mc.f_91073_.m_8055_(pos);
                
                // 1. Fetch block's map color
                int blockColor = state.m_284242_(mc.f_91073_, pos).f_283871_;
                // The map color value is unpacked here as 0xRRGGBB into three 0–255 channels.
                int r = (blockColor >> 16) & 0xFF;
                int g = (blockColor >> 8) & 0xFF;
                int b = blockColor & 0xFF;

                // 2. Calculate relief / slope shading
                // Look at adjacent block heights (West and North)
                int yWest = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX - 1, worldZ);
                int yNorth = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX, worldZ - 1);
                // Positive when this column stands higher than its west and north neighbours,
                // which brightens it; negative when it lies lower, which darkens it. For example,
                // Y 70 with neighbours at 68 and 69 gives diff 3.
                int diff = (highestY - yWest) + (highestY - yNorth);
                
                // Calculate brightness gradient based on slope and actual Y level
                float slopeShade = 1.0f + (diff * 0.12f);
                // Y is clamped to 50–150, so this factor runs from 0.816 at or below Y 50 to 1.416
                // at or above Y 150. At Y 70 it is 0.9 + 6 × 0.006 = 0.936.
                float heightShade = 0.9f + (Math.min(150, Math.max(50, highestY)) - 64) * 0.006f;
                // Continuing the example, 1.36 × 0.936 ≈ 1.273. The product is then clamped to
                // 0.4–1.6, so steep cliffs cannot go black or blow out completely.
                float shade = Math.max(0.4f, Math.min(1.6f, slopeShade * heightShade));

                // Apply gradient shade
                r = Math.max(0, Math.min(255, (int)(r * shade)));
                g = Math.max(0, Math.min(255, (int)(g * shade)));
                b = Math.max(0, Math.min(255, (int)(b * shade)));

                // Darken and tint toward a dark blue
                r = (int)(r * 0.28) + 8;
                g = (int)(g * 0.32) + 12;
                b = (int)(b * 0.38) + 18;

                // Native image pixels are ABGR
                int abgr = 0xFF000000 | (b << 16) | (g << 8) | r;
                // After the tint, red stays within 8–79, green within 12–93 and blue within
                // 18–114, so each channel fits its byte without masking. Alpha is forced opaque.
                img.m_84988_(dx, dz, abgr);
            }
        }

        // Upload texture to the GPU and register it
        mapTexture.m_117985_();
        // A random UUID in the name gives every rebuilt texture its own location, so a new texture
        // never collides with the one released above.
        mapTextureLocation = mc.m_91097_().m_118490_("codmod_map_dep_" + UUID.randomUUID(), mapTexture);
    }

    /**
     * Redraws the whole screen on every call: background, header, the three columns, the clipped
     * map layers, the loadout bar and, when open, the item popup. It does nothing beyond the
     * background fill when f_91074_ is null.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dark translucent background overlay
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xEE08080C);

        Minecraft mc = Minecraft.m_91087_();
        // The fill above has already run, so without a player only the dark overlay is shown.
        if (mc.f_91074_ == null) return;

        // Team and squad are refreshed here because the scoreboard can change while the screen
        // stays open.
        PlayerData pd = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
        if (pd != null) {
            this.playerTeam = pd.getTeam();
            this.playerSquadId = pd.getSquadId();
        }

        // Layout grid dimensions
        int colW = 160;
        int spacing = 12;
        // With these constants the columns start at x 15, 187 and 359, contentY is 40 and colH is
        // the screen height minus 65. The map column takes all width left after 374 pixels.
        int padding = 15;
        int leftX = padding;
        int leftW = colW;
        int midX = leftX + leftW + spacing;
        int midW = colW;
        int rightX = midX + midW + spacing;
        int rightW = this.f_96543_ - rightX - padding;
        int contentY = padding + 25;
        int colH = this.f_96544_ - contentY - padding - 10;

        // Red and blue teams get their colours; any other team value falls back to orange.
        int accentColor = (playerTeam == TeamType.RED) ? 0xFFFF2E2E : (playerTeam == TeamType.BLUE ? 0xFF00D0FF : 0xFFFFAA00);

        // 1. Top banner Header
        Component teamName = (playerTeam == TeamType.RED) ? Component.m_237115_("gui.codmod.team.red") :
                                (playerTeam == TeamType.BLUE) ? Component.m_237115_("gui.codmod.team.blue") : Component.m_237115_("gui.codmod.team.spectators");
        graphics.m_280614_(this.f_96547_, bf(Component.m_237110_("gui.codmod.deploy.squad_team", teamName)), leftX, padding + 5, accentColor, false);

        // ----------------------------------------------------------------------
        // Panel 1: SQUADS
        // ----------------------------------------------------------------------
        graphics.m_280509_(leftX, contentY, leftX + leftW, contentY + colH, 0xFF050608); // near black
        drawBorderBox(graphics, leftX, contentY, leftW, colH, 0x11FFFFFF);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.squads_header")), leftX + 10, contentY + 10, accentColor, true);

        int squadStartY = contentY + 22;
        int itemH = 18;
        int itemSpace = 4;

        // Only squads of the player's own team are listed, in scoreboard order. The click handler
        // rebuilds the same list, so its indices match the rows drawn here.
        List<Squad> teamSquads = new ArrayList<>();
        for (Squad s : ClientScoreboardState.getSquads()) {
            if (s.getTeam() == playerTeam) teamSquads.add(s);
        }

        // 22 pixels of header and 45 pixels of buttons are reserved. For example, colH 415 gives
        // (415 - 67) / 22 = 15 rows; squads beyond that are not drawn and cannot be clicked.
        int maxVisibleSquads = (colH - 22 - 45) / (itemH + itemSpace);
        for (int i = 0; i < maxVisibleSquads; i++) {
            int currentY = squadStartY + i * (itemH + itemSpace);
            if (i < teamSquads.size()) {
                Squad s = teamSquads.get(i);
                boolean isMySquad = s.getSquadId().equals(playerSquadId);
                // Keeps the team colour's RGB and replaces its alpha with 0x22, giving a faint
                // tinted fill for the player's own squad.
                int bg = isMySquad ? (playerTeam.getColor() & 0xFFFFFF | 0x22000000) : 0x08FFFFFF;
                int border = isMySquad ? playerTeam.getColor() : 0x11FFFFFF;
                int textCol = isMySquad ? playerTeam.getColor() : 0xFFDDDDDD;

                graphics.m_280509_(leftX + 5, currentY, leftX + leftW - 5, currentY + itemH, bg);
                drawBorderBox(graphics, leftX + 5, currentY, leftW - 10, itemH, border);
                graphics.m_280614_(this.f_96547_, bf(s.getName() + " (" + s.getMembers().size() + ")"), leftX + 10, currentY + 5, textCol, false);
            }
        }

        // Panel 1 squad bottom buttons
        int btnY = contentY + colH - 42;
        // Both buttons span the column inset by 5 pixels and are 18 pixels tall, with the leave
        // button 22 pixels below. These bounds must match the checks in the click handler.
        boolean hoverCreate = mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= btnY && mouseY <= btnY + 18;
        graphics.m_280509_(leftX + 5, btnY, leftX + leftW - 5, btnY + 18, hoverCreate ? accentColor : 0xFF222224);
        graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.create_squad")), leftX + leftW / 2, btnY + 5, hoverCreate ? 0xFF080808 : 0xFFFFFFFF);

        int leaveY = btnY + 22;
        // When the player has no squad the leave button is drawn greyed out and never shows hover,
        // matching the click handler, which ignores it then.
        boolean inAnySquad = !playerSquadId.isEmpty();
        boolean hoverLeave = inAnySquad && mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= leaveY && mouseY <= leaveY + 18;
        int leaveColor = inAnySquad ? (hoverLeave ? 0xFFFF2E2E : 0xFF552222) : 0x11FFFFFF;
        graphics.m_280509_(leftX + 5, leaveY, leftX + leftW - 5, leaveY + 18, leaveColor);
        graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.leave_squad")), leftX + leftW / 2, leaveY + 5, inAnySquad ? 0xFFFFFFFF : 0xFF666666);

        // ----------------------------------------------------------------------
        // Panel 2: SPAWN POINTS
        // ----------------------------------------------------------------------
        graphics.m_280509_(midX, contentY, midX + midW, contentY + colH, 0xFF050608);
        drawBorderBox(graphics, midX, contentY, midW, colH, 0x11FFFFFF);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.points_header")), midX + 10, contentY + 10, accentColor, true);

        int spawnStartY = contentY + 22;
        // A spawn is listed when it is on the player's team and is either a BASE or tied to the
        // player's squad.
        List<SpawnPoint> teamSpawns = new ArrayList<>();
        for (SpawnPoint sp : ClientScoreboardState.getSpawnPoints()) {
            // Show team base spawns, and spawn points belonging to this player's squad
            if (sp.getTeam() == playerTeam) {
                if (sp.getType() == SpawnPoint.Type.BASE || sp.getSquadId().equals(playerSquadId)) {
                    teamSpawns.add(sp);
                }
            }
        }
        
        // Add capture points owned by the team as temporary spawn points
        if (ClientScoreboardState.isCanSpawnOnCapturePoints()) {
            for (CapturePoint cp : ClientScoreboardState.getCapturePoints()) {
                if (cp.getOwner() == playerTeam) {
                    // Capture points owned by the team are added only when the scoreboard allows
                    // spawning on them. Each becomes a BASE-typed entry named after the point, so
                    // deploying sends the capture point's name.
                    teamSpawns.add(new SpawnPoint(cp.getName(), SpawnPoint.Type.BASE, cp.getX(), cp.getY(), cp.getZ(), playerTeam));
                }
            }
        }

        // Fewer pixels are reserved than for squads because only the deploy button sits below.
        // colH 415 gives (415 - 52) / 22 = 16 rows, and unused rows get a dotted placeholder.
        int maxVisibleSpawns = (colH - 22 - 30) / (itemH + itemSpace);
        for (int i = 0; i < maxVisibleSpawns; i++) {
            int currentY = spawnStartY + i * (itemH + itemSpace);
            if (i < teamSpawns.size()) {
                SpawnPoint sp = teamSpawns.get(i);
                // Matching by name means every listed entry whose name equals the selection is
                // highlighted.
                boolean isSelected = selectedSpawn != null && selectedSpawn.getName().equals(sp.getName());
                int bg = isSelected ? (accentColor & 0xFFFFFF | 0x22000000) : 0x08FFFFFF;
                int border = isSelected ? accentColor : 0x11FFFFFF;
                int textCol = isSelected ? accentColor : 0xFFDDDDDD;

                graphics.m_280509_(midX + 5, currentY, midX + midW - 5, currentY + itemH, bg);
                drawBorderBox(graphics, midX + 5, currentY, midW - 10, itemH, border);
                
                // Prefix the name with an icon for its type
                String labelText = (sp.getType() == SpawnPoint.Type.RALLY) ? "⛺ " + sp.getName() : "🏠 " + sp.getName();
                // These labels are drawn as plain strings in the default font rather than through
                // bf.
                graphics.m_280056_(this.f_96547_, labelText, midX + 10, currentY + 5, textCol, false);
            } else {
                // Placeholder dotted border
                drawDottedBorder(graphics, midX + 5, currentY, midW - 10, itemH, 0x11FFFFFF);
            }
        }

        // Deploy Button
        int depY = contentY + colH - 26;
        long now = System.currentTimeMillis();
        long availableTime = (pd != null) ? pd.getRespawnAvailableTime() : 0L;
        boolean onCooldown = now < availableTime;
        // Rounds the remaining milliseconds up to whole seconds: 1500 ms left gives 2499 / 1000 =
        // 2. The value is shown only while onCooldown is true.
        long cooldownSecs = (availableTime - now + 999) / 1000;

        // Deploying needs both a selected spawn and an elapsed cooldown. Without player data the
        // available time is 0, which never counts as cooldown.
        boolean canDeploy = selectedSpawn != null && !onCooldown;
        boolean hoverDeploy = canDeploy && mouseX >= midX + 5 && mouseX <= midX + midW - 5 && mouseY >= depY && mouseY <= depY + 20;
        
        int depBg;
        Component btnText;
        int textCol;
        
        if (onCooldown) {
            depBg = 0xFF552222; // Dark red
            btnText = Component.m_237110_("gui.codmod.deploy.cooldown", cooldownSecs);
            textCol = 0xFFFFAAAA;
        } else if (canDeploy) {
            depBg = hoverDeploy ? 0xFF55FF55 : 0xFF229922; // Brighter green on hover
            btnText = Component.m_237115_("gui.codmod.deploy.btn_deploy");
            textCol = hoverDeploy ? 0xFF080808 : 0xFFFFFFFF;
        } else {
            depBg = 0xFF333333;
            btnText = Component.m_237115_("gui.codmod.deploy.btn_deploy");
            textCol = 0xFF666666;
        }
        graphics.m_280509_(midX + 5, depY, midX + midW - 5, depY + 20, depBg);
        graphics.m_280653_(this.f_96547_, bf(btnText), midX + midW / 2, depY + 6, textCol);

        // ----------------------------------------------------------------------
        // Panel 3: FULL MAP VIEW (grid & terrain)
        // ----------------------------------------------------------------------
        graphics.m_280509_(rightX, contentY, rightX + rightW, contentY + colH, 0xFF0B0C10);
        drawBorderBox(graphics, rightX, contentY, rightW, colH, 0x11FFFFFF);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.map_header")), rightX + 15, contentY + 10, accentColor, true);

        int mapCenterX = rightX + rightW / 2;
        int mapCenterY = contentY + colH / 2;
        // Map bounding box where entities can draw inside
        int mapClipY1 = contentY + 22;
        int mapClipY2 = contentY + colH - 20;

        // Distance from current map center to texture center
        double dist = Math.sqrt(Math.pow(mapWorldCenterX - mapTextureWorldCenterX, 2) + Math.pow(mapWorldCenterZ - mapTextureWorldCenterZ, 2));
        // The texture extends 512 blocks each side of its baked center, so after a 180-block shift
        // at least 332 blocks of baked terrain remain beyond the new view center in the direction
        // of travel.
        if (dist > 180.0) { // Regenerate texture if the view moved farther than 180 blocks away
            initMapTexture(mc);
        }

        // 1. Render clipping bounds for map elements
        graphics.m_280588_(rightX + 2, mapClipY1, rightX + rightW - 2, mapClipY2);

        // Render the pre-computed terrain map texture
        if (mapTextureLocation != null) {
            // The texture's pixel origin was built from the truncated center, so the truncated
            // value is its true world center. Drawing from the unrounded value would misalign
            // terrain by up to one block.
            int texCenterX = mapCenterX + (int) (((int) mapTextureWorldCenterX - mapWorldCenterX) * zoom);
            int texCenterY = mapCenterY + (int) (((int) mapTextureWorldCenterZ - mapWorldCenterZ) * zoom);
            // The whole 1024-pixel texture is scaled by zoom, so at zoom 2 it is drawn 2048 pixels
            // wide and the scissor keeps only the part inside the map panel.
            int sizeOnScreen = (int) (TEXTURE_SIZE * zoom);
            int drawTx = texCenterX - sizeOnScreen / 2;
            int drawTy = texCenterY - sizeOnScreen / 2;

            // Draw the whole texture scaled by the zoom
            graphics.m_280411_(
                    mapTextureLocation,
                    drawTx, drawTy, sizeOnScreen, sizeOnScreen,
                    0.0f, 0.0f, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE
            );
        }

        // Draw coordinate Grid lines (50 blocks apart)
        int startX = (int) (mapWorldCenterX - (double) rightW / 2 / zoom);
        int endX = (int) (mapWorldCenterX + (double) rightW / 2 / zoom);
        // Integer division truncates toward zero, so startX 123 gives firstX 50 and startX -123
        // gives -150. The extra 50 below and above the range keeps lines reaching both panel
        // edges.
        int firstX = (startX / 50) * 50 - 50;
        for (int wx = firstX; wx <= endX + 50; wx += 50) {
            int px = mapCenterX + (int) ((wx - mapWorldCenterX) * zoom);
            graphics.m_280509_(px, mapClipY1, px + 1, mapClipY2, 0x11FFFFFF);
            graphics.m_280056_(this.f_96547_, String.valueOf(wx), px + 2, mapClipY1 + 2, 0x22FFFFFF, false);
        }

        // The Z range is derived from the full column height rather than the clip band, so it
        // covers a little more than is visible; the scissor trims the rest.
        int startZ = (int) (mapWorldCenterZ - (double) colH / 2 / zoom);
        int endZ = (int) (mapWorldCenterZ + (double) colH / 2 / zoom);
        int firstZ = (startZ / 50) * 50 - 50;
        for (int wz = firstZ; wz <= endZ + 50; wz += 50) {
            int py = mapCenterY + (int) ((wz - mapWorldCenterZ) * zoom);
            graphics.m_280509_(rightX + 2, py, rightX + rightW - 2, py + 1, 0x11FFFFFF);
            graphics.m_280056_(this.f_96547_, String.valueOf(wz), rightX + 5, py + 2, 0x22FFFFFF, false);
        }

        // Draw radar circles (100, 200, 300 blocks) around player absolute position
        int pWorldX = (int) mc.f_91074_.m_20185_();
        int pWorldZ = (int) mc.f_91074_.m_20189_();
        // These use the player's real position, not the view center, so the radar rings stay on
        // the player while the map is panned.
        int pScreenX = mapCenterX + (int) ((pWorldX - mapWorldCenterX) * zoom);
        int pScreenY = mapCenterY + (int) ((pWorldZ - mapWorldCenterZ) * zoom);
        
        // The rings sit 100, 200 and 300 blocks out; at zoom 2 that is 200, 400 and 600 pixels on
        // screen.
        for (int r = 100; r <= 300; r += 100) {
            drawRadarCircle(graphics, pScreenX, pScreenY, (int)(r * zoom), 0x07FFFFFF, rightX + 2, mapClipY1, rightX + rightW - 2, mapClipY2);
        }

        // Draw dotted linear chain lines
        drawDottedChainLines(graphics, mapCenterX, mapCenterY, zoom, rightX + 2, mapClipY1, rightX + rightW - 2, mapClipY2);

        // 2. Render Capture Points
        List<CapturePoint> capPoints = ClientScoreboardState.getCapturePoints();
        for (CapturePoint cp : capPoints) {
            int drawX = mapCenterX + (int) ((cp.getX() - mapWorldCenterX) * zoom);
            int drawY = mapCenterY + (int) ((cp.getZ() - mapWorldCenterZ) * zoom);
            
            // Locked points are drawn grey with a padlock prefix, whatever their owner.
            boolean isLocked = isPointLocked(cp, playerTeam);
            int color = isLocked ? 0xFF555555 :
                        (cp.getOwner() == TeamType.RED ? 0xFFFF2E2E : (cp.getOwner() == TeamType.BLUE ? 0xFF00D0FF : 0xFF888888));
            
            int screenRad = (int) (cp.getRadius() * zoom);
            // Unlocked zones keep the marker colour's RGB with alpha 0x11, so the capture radius
            // reads as a faint outline.
            int zoneColor = isLocked ? 0x0FFFFFFF : (color & 0xFFFFFF | 0x11000000);
            drawRadarCircle(graphics, drawX, drawY, screenRad, zoneColor, rightX + 2, mapClipY1, rightX + rightW - 2, mapClipY2);
            
            // Draw square marker
            graphics.m_280509_(drawX - 3, drawY - 3, drawX + 3, drawY + 3, 0xBB080808);
            drawBorderBox(graphics, drawX - 3, drawY - 3, 6, 6, color);
            
            String labelText = cp.getName();
            if (isLocked) labelText = "🔒 " + labelText;
            graphics.m_280056_(this.f_96547_, labelText, drawX - 3, drawY - 11, 0xFFFFFFFF, true);
        }

        // 2.5 Render the team's tactical markers
        for (TacticalMarker m : ClientScoreboardState.getTacticalMarkers()) {
            if (m.getTeam() == playerTeam) {
                int mx = mapCenterX + (int) ((m.getX() - mapWorldCenterX) * zoom);
                int my = mapCenterY + (int) ((m.getZ() - mapWorldCenterZ) * zoom);
                
                // Draw crosshair icon
                graphics.m_280056_(this.f_96547_, "⌖", mx - 3, my - 4, 0xFFFF1111, true);
                
                // Short label above marker
                String label = m.getLabel().toUpperCase();
                int lw = this.f_96547_.m_92895_(label);
                graphics.m_280056_(this.f_96547_, label, mx - lw / 2, my - 12, 0xFFFF4444, true);
            }
        }

        // 3. Render Spawn Points
        for (SpawnPoint sp : teamSpawns) {
            int drawX = mapCenterX + (int) ((sp.getX() - mapWorldCenterX) * zoom);
            int drawY = mapCenterY + (int) ((sp.getZ() - mapWorldCenterZ) * zoom);
            
            boolean isSelected = selectedSpawn != null && selectedSpawn.getName().equals(sp.getName());
            // Only RED is tested, so any other team value draws the marker in blue.
            int color = sp.getTeam() == TeamType.RED ? 0xFFFF2E2E : 0xFF00D0FF;
            
            // Draw square marker with a white center for spawn point
            graphics.m_280509_(drawX - 3, drawY - 3, drawX + 3, drawY + 3, color);
            graphics.m_280509_(drawX - 1, drawY - 1, drawX + 1, drawY + 1, 0xFFFFFFFF);
            
            if (isSelected) {
                // Blinking highlight
                if ((System.currentTimeMillis() / 250) % 2 == 0) {
                    // Integer division by 250 ms flips parity every quarter second, so the yellow
                    // frame is shown for 250 ms and hidden for 250 ms.
                    drawBorderBox(graphics, drawX - 7, drawY - 7, 14, 14, 0xFFFFFF00);
                }
            }
            graphics.m_280056_(this.f_96547_, sp.getName(), drawX + 5, drawY - 4, 0xFFAAAAAA, true);
        }

        // 4. Render team players
        for (Player entityPlayer : mc.f_91073_.m_6907_()) {
            // Only players whose scoreboard stats list the same team are drawn. Players without
            // stats are skipped, so enemies and unknown players never appear.
            PlayerData epd = ClientScoreboardState.getPlayerStats(entityPlayer.m_20148_());
            if (epd != null && epd.getTeam() == playerTeam) {
                int px = mapCenterX + (int) ((entityPlayer.m_20185_() - mapWorldCenterX) * zoom);
                int pz = mapCenterY + (int) ((entityPlayer.m_20189_() - mapWorldCenterZ) * zoom);
                
                boolean isSelf = entityPlayer.m_20148_().equals(mc.f_91074_.m_20148_());
                int color = isSelf ? 0xFFFFFF00 : (playerTeam == TeamType.BLUE ? 0xFF00D0FF : 0xFFFF2E2E);
                
                // Draw player indicator marker
                graphics.m_280509_(px - 2, pz - 2, px + 2, pz + 2, color);
                
                if (isSelf) {
                    graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.deploy.you"), px + 4, pz - 4, 0xFFFFFF00, true);
                } else {
                    String shortName = entityPlayer.m_7755_().getString();
                    // Names are cut to their first five characters so labels stay short on a
                    // crowded map.
                    if (shortName.length() > 5) shortName = shortName.substring(0, 5);
                    graphics.m_280056_(this.f_96547_, shortName, px + 4, pz - 4, 0xFFAAAAAA, true);
                }
            }
        }

        // Reset scissor clipping
        graphics.m_280618_();

        // ------------------------------------------------------------------
        // Bottom Center Loadout Panel
        // ------------------------------------------------------------------
        int mapBottomY = contentY + colH;
        int barW = 240;
        int barH = 26;
        int barX = rightX + (rightW - barW) / 2;
        // The bar sits 30 pixels above the bottom of the column, overlapping the bottom of the map
        // clip band, and is drawn after clipping is reset so it stays on top.
        int barY = mapBottomY - barH - 4;

        // Draw Bar
        graphics.m_280509_(barX, barY, barX + barW, barY + barH, 0xD00A0A0F);
        drawBorderBox(graphics, barX, barY, barW, barH, 0x33FFFFFF);

        // Fetch equipped IDs
        String primaryId = pd != null ? pd.getEquippedItem("PRIMARY") : null;
        String secondaryId = pd != null ? pd.getEquippedItem("SECONDARY") : null;
        String armorId = pd != null ? pd.getEquippedItem("ARMOR") : null;

        // An unset or unmatched equipped ID yields null, and the slot then shows its add prompt
        // instead of an icon.
        ShopItem primaryItem = findShopItemById(primaryId);
        ShopItem secondaryItem = findShopItemById(secondaryId);
        ShopItem armorItem = findShopItemById(armorId);

        // Draw the 3 slots
        int slotW = barW / 3;
        int hoverSlotIndex = -1;
        String tooltipText = null;

        // Slot 0: PRIMARY
        int s0X = barX + 2;
        // The bar is 240 wide, so each slot is 80 apart and 76 wide: slots start at barX + 2, + 82
        // and + 162. The click handler uses the same bounds.
        boolean hoverS0 = mouseX >= s0X && mouseX <= s0X + slotW - 4 && mouseY >= barY + 2 && mouseY <= barY + barH - 2;
        graphics.m_280509_(s0X, barY + 2, s0X + slotW - 4, barY + barH - 2, hoverS0 ? 0x22FFFFFF : 0x0CFFFFFF);
        drawBorderBox(graphics, s0X, barY + 2, slotW - 4, barH - 4, hoverS0 ? accentColor : 0x22FFFFFF);
        if (primaryItem != null) {
            // The icon stack is used unless m_41619_ flags it, in which case the item's own stack
            // is drawn instead.
            ItemStack is0 = primaryItem.getIconStack().m_41619_() ? primaryItem.getItemStack() : primaryItem.getIconStack();
            graphics.m_280203_(is0, s0X + (slotW - 4) / 2 - 8, barY + 5);
            if (hoverS0) {
                hoverSlotIndex = 0;
                // A tooltip appears only for a hovered slot that holds an item. At most one slot
                // can be hovered, so only one tooltip text is ever set.
                tooltipText = Component.m_237110_("gui.codmod.deploy.loadout.primary", getItemName(primaryItem)).getString();
            }
        } else {
            graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.loadout.primary_add")), s0X + (slotW - 4) / 2, barY + 9, hoverS0 ? accentColor : 0x44FFFFFF);
        }

        // Slot 1: SECONDARY
        int s1X = barX + slotW + 2;
        boolean hoverS1 = mouseX >= s1X && mouseX <= s1X + slotW - 4 && mouseY >= barY + 2 && mouseY <= barY + barH - 2;
        graphics.m_280509_(s1X, barY + 2, s1X + slotW - 4, barY + barH - 2, hoverS1 ? 0x22FFFFFF : 0x0CFFFFFF);
        drawBorderBox(graphics, s1X, barY + 2, slotW - 4, barH - 4, hoverS1 ? accentColor : 0x22FFFFFF);
        if (secondaryItem != null) {
            ItemStack is1 = secondaryItem.getIconStack().m_41619_() ? secondaryItem.getItemStack() : secondaryItem.getIconStack();
            graphics.m_280203_(is1, s1X + (slotW - 4) / 2 - 8, barY + 5);
            if (hoverS1) {
                hoverSlotIndex = 1;
                tooltipText = Component.m_237110_("gui.codmod.deploy.loadout.secondary", getItemName(secondaryItem)).getString();
            }
        } else {
            graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.loadout.secondary_add")), s1X + (slotW - 4) / 2, barY + 9, hoverS1 ? accentColor : 0x44FFFFFF);
        }

        // Slot 2: ARMOR
        int s2X = barX + slotW * 2 + 2;
        boolean hoverS2 = mouseX >= s2X && mouseX <= s2X + slotW - 4 && mouseY >= barY + 2 && mouseY <= barY + barH - 2;
        graphics.m_280509_(s2X, barY + 2, s2X + slotW - 4, barY + barH - 2, hoverS2 ? 0x22FFFFFF : 0x0CFFFFFF);
        drawBorderBox(graphics, s2X, barY + 2, slotW - 4, barH - 4, hoverS2 ? accentColor : 0x22FFFFFF);
        if (armorItem != null) {
            ItemStack is2 = armorItem.getIconStack().m_41619_() ? armorItem.getItemStack() : armorItem.getIconStack();
            graphics.m_280203_(is2, s2X + (slotW - 4) / 2 - 8, barY + 5);
            if (hoverS2) {
                hoverSlotIndex = 2;
                tooltipText = Component.m_237110_("gui.codmod.deploy.loadout.armor", getItemName(armorItem)).getString();
            }
        } else {
            graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.deploy.loadout.armor_add")), s2X + (slotW - 4) / 2, barY + 9, hoverS2 ? accentColor : 0x44FFFFFF);
        }

        // Draw Tooltip over slot
        if (tooltipText != null) {
            // The width is measured with the same battlefield style used to draw it, so the
            // tooltip box is centred over the bar and fits its text.
            int tw = this.f_96547_.m_92852_(bf(tooltipText));
            int tx = barX + (barW - tw) / 2;
            int ty = barY - 14;
            graphics.m_280509_(tx - 4, ty - 2, tx + tw + 4, ty + 10, 0xDD0A0A0F);
            drawBorderBox(graphics, tx - 4, ty - 2, tw + 8, 12, 0x44FFFFFF);
            graphics.m_280614_(this.f_96547_, bf(tooltipText), tx, ty, 0xFFFFFFFF, false);
        }

        // ------------------------------------------------------------------
        // Loadout Selection Popup List (above bar)
        // ------------------------------------------------------------------
        if (activeSelectionSlot != null) {
            // The list is rebuilt from the shop on every draw, so newly unlocked items show up
            // while the popup is open.
            List<ShopItem> matching = getMatchingItems(pd);
            int listH = 75;
            // The 75-pixel popup sits 4 pixels above the loadout bar and overlaps the bottom of
            // the map.
            int listY = barY - listH - 4;
            
            // Draw modal panel
            graphics.m_280509_(barX, listY, barX + barW, listY + listH, 0xEE0A0A0F);
            drawBorderBox(graphics, barX, listY, barW, listH, accentColor);
            
            Component titleText = activeSelectionSlot.equals("PRIMARY") ? Component.m_237115_("gui.codmod.deploy.select.primary") :
                                   (activeSelectionSlot.equals("SECONDARY") ? Component.m_237115_("gui.codmod.deploy.select.secondary") : Component.m_237115_("gui.codmod.deploy.select.armor"));
            graphics.m_280614_(this.f_96547_, bf(titleText), barX + 8, listY + 5, accentColor, false);
            
            // Draw separator
            graphics.m_280509_(barX + 6, listY + 13, barX + barW - 6, listY + 14, 0x22FFFFFF);

            // Draw matching items rows (max 3 visible)
            int maxShow = 3;
            for (int i = 0; i < maxShow; i++) {
                // Rows show items loadoutScrollIndex to loadoutScrollIndex + 2, 16 pixels apart
                // starting 16 below the popup top; indices past the end leave their row blank.
                int entryIndex = loadoutScrollIndex + i;
                int rowY = listY + 16 + i * 16;
                if (entryIndex < matching.size()) {
                    ShopItem item = matching.get(entryIndex);
                    // Row hit areas stop 30 pixels short of the right edge, leaving room for the
                    // close button and the scroll arrows.
                    boolean hoverRow = mouseX >= barX + 8 && mouseX <= barX + barW - 30 && mouseY >= rowY && mouseY <= rowY + 15;
                    graphics.m_280509_(barX + 8, rowY, barX + barW - 30, rowY + 15, hoverRow ? 0x22FFFFFF : 0x00000000);
                    
                    ItemStack iStack = item.getIconStack().m_41619_() ? item.getItemStack() : item.getIconStack();
                    graphics.m_280203_(iStack, barX + 10, rowY - 1);
                    graphics.m_280614_(this.f_96547_, bf(getItemName(item)), barX + 28, rowY + 3, hoverRow ? accentColor : 0xFFFFFFFF, false);
                }
            }

            // Close button
            int closeX = barX + barW - 20;
            int closeY = listY + 4;
            boolean hoverClose = mouseX >= closeX && mouseX <= closeX + 12 && mouseY >= closeY && mouseY <= closeY + 12;
            graphics.m_280614_(this.f_96547_, bf("X"), closeX, closeY, hoverClose ? 0xFFFF2E2E : 0x88FFFFFF, false);

            // Scroller arrows if list is long
            if (matching.size() > maxShow) {
                // Arrows appear only when more than three items match. Their 10-pixel boxes at
                // listY + 18 and listY + 48 match the click and scroll handling.
                int arrowX = barX + barW - 16;
                // Up arrow
                boolean hoverUp = mouseX >= arrowX && mouseX <= arrowX + 10 && mouseY >= listY + 18 && mouseY <= listY + 28;
                graphics.m_280614_(this.f_96547_, bf("▲"), arrowX, listY + 18, hoverUp ? accentColor : 0x88FFFFFF, false);
                // Down arrow
                boolean hoverDown = mouseX >= arrowX && mouseX <= arrowX + 10 && mouseY >= listY + 48 && mouseY <= listY + 58;
                graphics.m_280614_(this.f_96547_, bf("▼"), arrowX, listY + 48, hoverDown ? accentColor : 0x88FFFFFF, false);
            }
        }

        // Called last, so anything the base screen draws lands on top of this custom layout.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Approximates a circle with 16 straight segments, each drawn as a dotted line. A radius of
     * zero or less draws nothing, which covers capture points whose radius times zoom truncates to
     * 0.
     */
    private void drawRadarCircle(GuiGraphics graphics, int cx, int cy, int r, int color, int clipX1, int clipY1, int clipX2, int clipY2) {
        if (r <= 0) return;
        int segments = 16;
        for (int i = 0; i < segments; i++) {
            double angle1 = (2 * Math.PI * i) / segments;
            double angle2 = (2 * Math.PI * (i + 1)) / segments;
            
            int x1 = cx + (int) (r * Math.cos(angle1));
            int y1 = cy + (int) (r * Math.sin(angle1));
            int x2 = cx + (int) (r * Math.cos(angle2));
            int y2 = cy + (int) (r * Math.sin(angle2));
            
            // Draw dotted line connecting points
            drawMapLine(graphics, x1, y1, x2, y2, color, clipX1, clipY1, clipX2, clipY2);
        }
    }

    /**
     * When linear capture is enabled, links each capture point to its blue and red predecessors
     * with dotted lines in the team colours; without linear capture nothing is drawn.
     */
    private void drawDottedChainLines(GuiGraphics graphics, int centerX, int centerY, double zoom, int clipX1, int clipY1, int clipX2, int clipY2) {
        if (!ClientScoreboardState.isLinearCapture()) return;
        List<CapturePoint> capPoints = ClientScoreboardState.getCapturePoints();
        for (CapturePoint cp : capPoints) {
            int px = centerX + (int) ((cp.getX() - mapWorldCenterX) * zoom);
            int py = centerY + (int) ((cp.getZ() - mapWorldCenterZ) * zoom);
            
            // BLUE connections
            if (!cp.getBluePredecessor().isEmpty()) {
                // Lookup is by case-insensitive name. A predecessor name that matches no point
                // draws no line.
                CapturePoint pred = getPointByName(cp.getBluePredecessor());
                if (pred != null) {
                    int predX = centerX + (int) ((pred.getX() - mapWorldCenterX) * zoom);
                    int predY = centerY + (int) ((pred.getZ() - mapWorldCenterZ) * zoom);
                    drawMapLine(graphics, predX, predY, px, py, 0x8800D0FF, clipX1, clipY1, clipX2, clipY2);
                }
            }
            // RED connections
            if (!cp.getRedPredecessor().isEmpty()) {
                CapturePoint pred = getPointByName(cp.getRedPredecessor());
                if (pred != null) {
                    int predX = centerX + (int) ((pred.getX() - mapWorldCenterX) * zoom);
                    int predY = centerY + (int) ((pred.getZ() - mapWorldCenterZ) * zoom);
                    drawMapLine(graphics, predX, predY, px, py, 0x88FF2E2E, clipX1, clipY1, clipX2, clipY2);
                }
            }
        }
    }

    /**
     * Walks from the first point to the second with Bresenham's integer error term and plots a dot
     * only on every fourth step, giving a dashed look. Each dot is tested against the clip
     * rectangle, so lines can start or end off-panel.
     */
    private void drawMapLine(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color, int clipX1, int clipY1, int clipX2, int clipY2) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;

        int x = x1;
        int y = y1;
        int step = 0;
        while (true) {
            // Draw every fourth point, only inside the clip bounds
            if (step % 4 == 0 && x >= clipX1 && x <= clipX2 && y >= clipY1 && y <= clipY2) {
                // Each dot is a 2×2 square so the dashes remain visible at low zoom.
                graphics.m_280509_(x, y, x + 2, y + 2, color);
            }
            step++;
            // The exit check comes after plotting, so the start point is always considered and a
            // zero-length line plots one dot.
            if (x == x2 && y == y2) break;
            int e2 = 2 * err;
            // Both branches can fire on the same step, which produces diagonal moves. err starts
            // at dx - dy, so the walk follows the major axis and lands exactly on the end point.
            if (e2 > -dy) { err -= dy; x += sx; }
            if (e2 < dx) { err += dx; y += sy; }
        }
    }

    /**
     * Returns the first capture point whose name matches case-insensitively, or null when none
     * does.
     */
    private CapturePoint getPointByName(String name) {
        for (CapturePoint cp : ClientScoreboardState.getCapturePoints()) {
            if (cp.getName().equalsIgnoreCase(name)) return cp;
        }
        return null;
    }

    /**
     * Decides whether the given team may currently capture cp. The defence rule is checked first;
     * after that, under linear capture, the point is locked unless the team owns the point named
     * as that team's predecessor.
     */
    private boolean isPointLocked(CapturePoint cp, TeamType team) {
        // The defending team cannot recapture points flagged against it
        TeamType attacking = ClientScoreboardState.getAttackingTeam();
        // Applies only when an attacking team exists and the given team is a different, real team.
        // A NONE team is never locked by this rule or by the linear one below.
        if (attacking != TeamType.NONE && team != TeamType.NONE && team != attacking) {
            if (cp.isPreventDefenseRecapture()) return true;
        }

        // Without linear capture only the defence rule above can lock a point.
        if (!ClientScoreboardState.isLinearCapture()) return false;
        if (team == TeamType.BLUE) {
            String pred = cp.getBluePredecessor();
            if (!pred.isEmpty()) {
                CapturePoint predPoint = getPointByName(pred);
                // A predecessor name that resolves to no point also locks, so a misnamed chain
                // keeps its later points closed.
                return predPoint == null || predPoint.getOwner() != TeamType.BLUE;
            }
        } else if (team == TeamType.RED) {
            String pred = cp.getRedPredecessor();
            if (!pred.isEmpty()) {
                CapturePoint predPoint = getPointByName(pred);
                return predPoint == null || predPoint.getOwner() != TeamType.RED;
            }
        }
        // Reached when the team is neither BLUE nor RED or the point has no predecessor for that
        // team; such points start a chain and are open.
        return false;
    }

    /**
     * Draws a one-pixel outline inside the w × h rectangle as four fills, so the border never
     * extends past the box's own bounds.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Draws 3-pixel dashes every 6 pixels along each edge; the Math.min calls stop the last dash
     * at the box edge.
     */
    private void drawDottedBorder(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        for (int i = 0; i < w; i += 6) {
            graphics.m_280509_(x + i, y, x + Math.min(w, i + 3), y + 1, color);
            graphics.m_280509_(x + i, y + h - 1, x + Math.min(w, i + 3), y + h, color);
        }
        for (int i = 0; i < h; i += 6) {
            graphics.m_280509_(x, y + i, x + 1, y + Math.min(h, i + 3), color);
            graphics.m_280509_(x + w - 1, y + i, x + w, y + Math.min(h, i + 3), color);
        }
    }

    /**
     * Handles only left clicks and checks regions in a fixed order: loadout slots, popup controls,
     * squads, create and leave buttons, the spawn list, map markers, then deploy. The first hit
     * returns true, and other buttons go to the base screen.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // These constants and derived values repeat those in the draw method; any layout
            // change must be made in both places or clicks will miss what is drawn.
            int colW = 160;
            int spacing = 12;
            int padding = 15;
            int leftX = padding;
            int leftW = colW;
            int midX = leftX + leftW + spacing;
            int midW = colW;
            int rightX = midX + midW + spacing;
            int rightW = this.f_96543_ - rightX - padding;
            int contentY = padding + 25;
            int colH = this.f_96544_ - contentY - padding - 10;

            Minecraft mc = Minecraft.m_91087_();
            // Team and squad come fresh from the scoreboard here rather than from the fields, so a
            // click is judged against current state.
            PlayerData localPd = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
            TeamType playerTeam = localPd != null ? localPd.getTeam() : TeamType.NONE;
            String playerSquadId = localPd != null ? localPd.getSquadId() : "";

            // Layout bar and popup bounds
            int mapBottomY = contentY + colH;
            int barW = 240;
            int barH = 26;
            int barX = rightX + (rightW - barW) / 2;
            int barY = mapBottomY - barH - 4;
            int slotW = barW / 3;

            // 1. Check bottom loadout bar slots clicking
            // Slot 0: PRIMARY
            int s0X = barX + 2;
            // Clicking the open slot closes the popup; clicking any other slot switches the popup
            // to that slot and scrolls back to the top.
            if (mouseX >= s0X && mouseX <= s0X + slotW - 4 && mouseY >= barY + 2 && mouseY <= barY + barH - 2) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                if ("PRIMARY".equals(activeSelectionSlot)) activeSelectionSlot = null;
                else { activeSelectionSlot = "PRIMARY"; loadoutScrollIndex = 0; }
                return true;
            }
            // Slot 1: SECONDARY
            int s1X = barX + slotW + 2;
            if (mouseX >= s1X && mouseX <= s1X + slotW - 4 && mouseY >= barY + 2 && mouseY <= barY + barH - 2) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                if ("SECONDARY".equals(activeSelectionSlot)) activeSelectionSlot = null;
                else { activeSelectionSlot = "SECONDARY"; loadoutScrollIndex = 0; }
                return true;
            }
            // Slot 2: ARMOR
            int s2X = barX + slotW * 2 + 2;
            if (mouseX >= s2X && mouseX <= s2X + slotW - 4 && mouseY >= barY + 2 && mouseY <= barY + barH - 2) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                if ("ARMOR".equals(activeSelectionSlot)) activeSelectionSlot = null;
                else { activeSelectionSlot = "ARMOR"; loadoutScrollIndex = 0; }
                return true;
            }

            // 2. Check selection modal items if active
            if (activeSelectionSlot != null) {
                // Same popup geometry as the draw method: 75 pixels tall, ending 4 pixels above
                // the bar.
                int listH = 75;
                int listY = barY - listH - 4;
                
                // Close button
                int closeX = barX + barW - 20;
                int closeY = listY + 4;
                if (mouseX >= closeX && mouseX <= closeX + 12 && mouseY >= closeY && mouseY <= closeY + 12) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                    activeSelectionSlot = null;
                    return true;
                }

                // Matched Items
                List<ShopItem> matching = getMatchingItems(localPd);
                int maxShow = 3;
                // The row index adds the scroll offset, so the third visible row with scroll 2
                // selects matching item 4.
                for (int i = 0; i < maxShow; i++) {
                    int entryIndex = loadoutScrollIndex + i;
                    int rowY = listY + 16 + i * 16;
                    if (entryIndex < matching.size()) {
                        if (mouseX >= barX + 8 && mouseX <= barX + barW - 30 && mouseY >= rowY && mouseY <= rowY + 15) {
                            mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                            ShopItem selectedItem = matching.get(entryIndex);
                            // Transmit selection packet to server
                            NetworkHandler.sendToServer(
                                    new SelectLoadoutPacket(activeSelectionSlot, selectedItem.getId())
                            );
                            // The popup closes right after sending. The equipped item shown in the
                            // slot changes only once the server updates the player data.
                            activeSelectionSlot = null;
                            return true;
                        }
                    }
                }

                // Scroll arrows
                if (matching.size() > maxShow) {
                    int arrowX = barX + barW - 16;
                    if (mouseX >= arrowX && mouseX <= arrowX + 10 && mouseY >= listY + 18 && mouseY <= listY + 28) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                        // The index is kept within 0 to size - 3, so the window never scrolls past
                        // the list. A click on an arrow at its limit is still consumed.
                        if (loadoutScrollIndex > 0) loadoutScrollIndex--;
                        return true;
                    }
                    if (mouseX >= arrowX && mouseX <= arrowX + 10 && mouseY >= listY + 48 && mouseY <= listY + 58) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                        if (loadoutScrollIndex + maxShow < matching.size()) loadoutScrollIndex++;
                        return true;
                    }
                }
            }

            // 3. Squads List
            int squadStartY = contentY + 22;
            int itemH = 18;
            int itemSpace = 4;
            List<Squad> teamSquads = new ArrayList<>();
            for (Squad s : ClientScoreboardState.getSquads()) {
                if (s.getTeam() == playerTeam) teamSquads.add(s);
            }
            // Only the rows actually drawn are hit-tested, so hidden squads beyond the visible
            // count cannot be joined.
            int maxVisibleSquads = (colH - 22 - 45) / (itemH + itemSpace);
            for (int i = 0; i < Math.min(teamSquads.size(), maxVisibleSquads); i++) {
                int currentY = squadStartY + i * (itemH + itemSpace);
                if (mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= currentY && mouseY <= currentY + itemH) {
                    Squad clickedSquad = teamSquads.get(i);
                    // Clicking one's own squad sends nothing but still consumes the click.
                    if (!clickedSquad.getSquadId().equals(playerSquadId)) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                        NetworkHandler.sendToServer(new JoinSquadPacket(clickedSquad.getSquadId()));
                    }
                    return true;
                }
            }

            // Create Squad Button
            int btnY = contentY + colH - 42;
            if (mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= btnY && mouseY <= btnY + 18) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                // The name is the translated prefix plus the count of all squads on every team,
                // plus one; with three squads the request asks for prefix + "4".
                NetworkHandler.sendToServer(new CreateSquadPacket(Component.m_237115_("gui.codmod.deploy.squad_prefix").getString() + (ClientScoreboardState.getSquads().size() + 1)));
                return true;
            }

            // Leave Squad Button
            int leaveY = btnY + 22;
            boolean inAnySquad = !playerSquadId.isEmpty();
            if (inAnySquad && mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= leaveY && mouseY <= leaveY + 18) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                // An empty squad ID is sent to leave the current squad.
                NetworkHandler.sendToServer(new JoinSquadPacket(""));
                return true;
            }

            // 4. Bases List
            int spawnStartY = contentY + 22;
            // Rebuilt with exactly the draw method's filters, including capture-point entries, so
            // list indices match the rows on screen.
            List<SpawnPoint> teamSpawns = new ArrayList<>();
            for (SpawnPoint sp : ClientScoreboardState.getSpawnPoints()) {
                // Include team base spawns, and spawn points belonging to this player's squad
                if (sp.getTeam() == playerTeam) {
                    if (sp.getType() == SpawnPoint.Type.BASE || sp.getSquadId().equals(playerSquadId)) {
                        teamSpawns.add(sp);
                    }
                }
            }
            
            // Add capture points owned by the team as temporary spawn points
            if (ClientScoreboardState.isCanSpawnOnCapturePoints()) {
                for (CapturePoint cp : ClientScoreboardState.getCapturePoints()) {
                    if (cp.getOwner() == playerTeam) {
                        teamSpawns.add(new SpawnPoint(cp.getName(), SpawnPoint.Type.BASE, cp.getX(), cp.getY(), cp.getZ(), playerTeam));
                    }
                }
            }

            int maxVisibleSpawns = (colH - 22 - 30) / (itemH + itemSpace);
            for (int i = 0; i < Math.min(teamSpawns.size(), maxVisibleSpawns); i++) {
                int currentY = spawnStartY + i * (itemH + itemSpace);
                if (mouseX >= midX + 5 && mouseX <= midX + midW - 5 && mouseY >= currentY && mouseY <= currentY + itemH) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                    // Selecting also recenters the map on the spawn; if that is more than 180
                    // blocks from the texture center, the next draw rebakes the terrain.
                    selectedSpawn = teamSpawns.get(i);
                    mapWorldCenterX = selectedSpawn.getX();
                    mapWorldCenterZ = selectedSpawn.getZ();
                    return true;
                }
            }

            // Clicking a spawn point marker inside the map viewport selects it
            int mapCenterX = rightX + rightW / 2;
            int mapCenterY = contentY + colH / 2;
            for (SpawnPoint sp : teamSpawns) {
                int drawX = mapCenterX + (int) ((sp.getX() - mapWorldCenterX) * zoom);
                int drawY = mapCenterY + (int) ((sp.getZ() - mapWorldCenterZ) * zoom);
                // A marker only reacts while the cursor is inside the visible map band. Markers
                // are tested in list order, so where two overlap the earlier entry wins.
                if (mouseX >= rightX + 2 && mouseX <= rightX + rightW - 2 && mouseY >= contentY + 22 && mouseY <= contentY + colH - 20) {
                    double distSq = Math.pow(mouseX - drawX, 2) + Math.pow(mouseY - drawY, 2);
                    if (distSq <= 49) { // 7-pixel radius clickable
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                        selectedSpawn = sp;
                        mapWorldCenterX = sp.getX();
                        mapWorldCenterZ = sp.getZ();
                        return true;
                    }
                }
            }

            // Deploy button click
            int depY = contentY + colH - 26;
            long now = System.currentTimeMillis();
            long availableTime = localPd != null ? localPd.getRespawnAvailableTime() : 0L;
            boolean onCooldown = now < availableTime;

            // Same conditions as the enabled deploy button: a selection, no cooldown, and a click
            // within the 20-pixel button below the spawn list.
            if (selectedSpawn != null && !onCooldown && mouseX >= midX + 5 && mouseX <= midX + midW - 5 && mouseY >= depY && mouseY <= depY + 20) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                NetworkHandler.sendToServer(new RequestRespawnPacket(selectedSpawn.getName()));
                mc.m_91152_(null); // Close the screen after requesting the respawn
                return true;
            }
        }
        // Reached for non-left buttons and for left clicks that hit no region above.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * A scroll over the open popup changes its row offset and is always consumed, even when no
     * scrolling is possible. Otherwise a scroll anywhere within the map column's X range changes
     * the zoom.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int colW = 160;
        int spacing = 12;
        int padding = 15;
        int leftX = padding;
        int leftW = colW;
        int midX = leftX + leftW + spacing;
        int midW = colW;
        int rightX = midX + midW + spacing;
        int rightW = this.f_96543_ - rightX - padding;

        // Check if hovering over the loadout selection list panel
        if (activeSelectionSlot != null) {
            int contentY = padding + 25;
            int colH = this.f_96544_ - contentY - padding - 10;
            int mapBottomY = contentY + colH;
            int barW = 240;
            int barH = 26;
            int barX = rightX + (rightW - barW) / 2;
            int barY = mapBottomY - barH - 4;
            int listH = 75;
            int listY = barY - listH - 4;

            // The popup overlaps the map, so this check must come before the zoom check or
            // scrolling the list would zoom the map.
            if (mouseX >= barX && mouseX <= barX + barW && mouseY >= listY && mouseY <= listY + listH) {
                PlayerData pd = Minecraft.m_91087_().f_91074_ != null ? ClientScoreboardState.getPlayerStats(Minecraft.m_91087_().f_91074_.m_20148_()) : null;
                List<ShopItem> matching = getMatchingItems(pd);
                int maxShow = 3;
                if (matching.size() > maxShow) {
                    // Positive delta scrolls up and negative delta scrolls down, one row per event
                    // within 0 to size - 3.
                    if (delta > 0 && loadoutScrollIndex > 0) {
                        loadoutScrollIndex--;
                    } else if (delta < 0 && loadoutScrollIndex + maxShow < matching.size()) {
                        loadoutScrollIndex++;
                    }
                }
                return true;
            }
        }

        // Scroll to zoom map viewport
        if (mouseX >= rightX && mouseX <= rightX + rightW) {
            // Each unit of delta moves zoom by 0.25 within 1.0–6.0. For example, zoom 2.0 with
            // delta 1 becomes 2.25, and at 6.0 further upward scrolling has no effect.
            zoom = Math.max(1.0f, Math.min(6.0f, zoom + (float) delta * 0.25f));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Frees the cached terrain texture and its registered location when the screen is removed,
     * then nulls the field so a later init bakes a fresh texture.
     */
    @Override
    public void m_7861_() {
        if (mapTexture != null) {
            mapTexture.close();
            Minecraft.m_91087_().m_91097_().m_118513_(mapTextureLocation);
            mapTexture = null;
        }
        super.m_7861_();
    }

    @Override
    public boolean m_7043_() {
        return false; // Do not pause the game
    }

    /**
     * With this returning false, the only close call in this class is the one after a deploy
     * request.
     */
    @Override
    public boolean m_6913_() {
        return false; // Escape does not close the screen
    }

    /**
     * Looks up a shop item by case-insensitive ID; null or empty IDs and unknown IDs all return
     * null.
     */
    private ShopItem findShopItemById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (ShopItem item : ClientScoreboardState.getShopItems()) {
            if (item.getId().equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Lists the unlocked shop items that fit the open popup slot, in shop order. It returns an
     * empty list when there is no player data or no open slot.
     */
    private List<ShopItem> getMatchingItems(PlayerData pd) {
        List<ShopItem> matching = new ArrayList<>();
        if (pd == null || activeSelectionSlot == null) return matching;
        
        for (ShopItem item : ClientScoreboardState.getShopItems()) {
            if (pd.isItemUnlocked(item.getId())) {
                if (activeSelectionSlot.equals("PRIMARY")) {
                    // Primary and secondary use the same exclusions (no vehicles, ammo,
                    // attachments or armor) and differ only in the required category type,
                    // compared case-insensitively.
                    if (!item.isVehicle() && !item.isAmmo() && !item.isAttachment() && !item.isArmor() && 
                        !ClientScoreboardState.getCategoryType(item.getCategory()).equalsIgnoreCase("ARMOR") &&
                        ClientScoreboardState.getCategoryType(item.getCategory()).equalsIgnoreCase("PRIMARY")) {
                        matching.add(item);
                    }
                } else if (activeSelectionSlot.equals("SECONDARY")) {
                    if (!item.isVehicle() && !item.isAmmo() && !item.isAttachment() && !item.isArmor() && 
                        !ClientScoreboardState.getCategoryType(item.getCategory()).equalsIgnoreCase("ARMOR") &&
                        ClientScoreboardState.getCategoryType(item.getCategory()).equalsIgnoreCase("SECONDARY")) {
                        matching.add(item);
                    }
                } else if (activeSelectionSlot.equals("ARMOR")) {
                    // An item counts as armor when either its own flag or its category type says
                    // so.
                    if (item.isArmor() || ClientScoreboardState.getCategoryType(item.getCategory()).equalsIgnoreCase("ARMOR")) {
                        matching.add(item);
                    }
                }
            }
        }
        return matching;
    }

    /**
     * Uses the translation of the configured display name when one is set, otherwise the item
     * stack's own name; a null item yields an empty string.
     */
    private String getItemName(ShopItem item) {
        if (item == null) return "";
        Component nameComp = item.getDisplayName().isEmpty() ? item.getItemStack().m_41786_() : Component.m_237115_(item.getDisplayName());
        return nameComp.getString();
    }
}
