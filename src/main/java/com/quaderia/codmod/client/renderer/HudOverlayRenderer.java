/*
 * Draws a custom client HUD and hides five vanilla overlays (health, armor, food, air, experience
 * bar). The pre-overlay handler cancels those five, and the post-GUI handler paints every panel
 * each frame from the static getters of ClientScoreboardState and the local player. The minimap is
 * split in two: updateMinimapTexture rebuilds a 256x256 shaded top-down image centred on the
 * player, and the post handler samples it with a rotating triangle fan. Both halves read the
 * static lastUpdateX/lastUpdateZ, so texture coordinates stay aligned with whichever image was
 * built last.
 */
package com.quaderia.codmod.client.renderer;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.world.BuyZone;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.Perk;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "codmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HudOverlayRenderer {
    
    /**
     * The render code binds this id rather than the texture object, so the id must be tied to
     * minimapTexture before the first draw; updateMinimapTexture runs just before the draw in the
     * same frame.
     */
    private static final ResourceLocation MINIMAP_LOCATION = new ResourceLocation("codmod", "textures/gui/minimap.png");
    /**
     * Created on the first successful update and reused after that; while it is null the radar
     * section is skipped.
     */
    private static DynamicTexture minimapTexture = null;
    /**
     * Centre and time of the last rebuild. The image's top-left world corner is derived from
     * these, and the radar's UV math reuses them, so they must only change together with a full
     * repaint.
     */
    private static double lastUpdateX = 0;
    private static double lastUpdateZ = 0;
    private static long lastUpdateTime = 0;
    /**
     * Width and height of the minimap image, with one pixel per block column; half of it, 128, is
     * the reach around the rebuild centre.
     */
    private static final int MAP_SIZE = 256;

    /**
     * Repaints the whole image when the player has moved more than 16 blocks on x or z, more than
     * 40 time units have passed, or time went backwards; otherwise it only creates the texture on
     * the first call.
     */
    private static void updateMinimapTexture(Minecraft mc) {
        // Without both fields there is nothing to sample; the texture is not created, so the
        // caller's null check skips the radar.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        double px = mc.f_91074_.m_20185_();
        double pz = mc.f_91074_.m_20189_();
        long now = mc.f_91073_.m_46467_();

        // The texture is made and given MINIMAP_LOCATION only once, so later rebuilds write into
        // the same image under the same id.
        if (minimapTexture == null) {
            minimapTexture = new DynamicTexture(MAP_SIZE, MAP_SIZE, false);
            mc.m_91097_().m_118495_(MINIMAP_LOCATION, minimapTexture);
        }

        // Refresh every 16 blocks of movement or every 2 seconds (40 ticks), and at once in a world
        // whose time is behind the last refresh
        if (Math.abs(px - lastUpdateX) > 16 || Math.abs(pz - lastUpdateZ) > 16 || now - lastUpdateTime > 40 || now < lastUpdateTime) {
            // Stored before painting, because both the corner below and the radar's UVs are
            // computed from these values. Example: moving from x=100 to x=117 is a difference of
            // 17, which is over 16 and triggers a repaint.
            lastUpdateX = px;
            lastUpdateZ = pz;
            lastUpdateTime = now;

            NativeImage img = minimapTexture.m_117991_();
            // Top-left world column of the image. Example: lastUpdateX=100.7 gives (int)100 - 128
            // = -28, so dx 0..255 covers world x -28..227. The cast truncates toward zero, so
            // -100.7 becomes -100.
            int startX = (int) lastUpdateX - MAP_SIZE / 2;
            int startZ = (int) lastUpdateZ - MAP_SIZE / 2;

            for (int dx = 0; dx < MAP_SIZE; dx++) {
                int worldX = startX + dx;
                // An arithmetic shift floor-divides by 16 for negatives too: world x -1 gives
                // chunk -1, not 0.
                int chunkX = worldX >> 4;
                for (int dz = 0; dz < MAP_SIZE; dz++) {
                    int worldZ = startZ + dz;
                    int chunkZ = worldZ >> 4;

                    // When this check fails the pixel is written as 0, whose alpha byte is zero,
                    // so that spot of the radar stays transparent.
                    if (!mc.f_91073_.m_7726_().m_5563_(chunkX, chunkZ)) {
                        img.m_84988_(dx, dz, 0);
                        continue;
                    }

                    int highestY = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX, worldZ);
                    // Samples the block one below the WORLD_SURFACE height value stored in
                    // highestY.
                    BlockPos pos = new BlockPos(worldX, highestY - 1, worldZ);
                    BlockState state = mc.f_91073_.m_8055_(pos);
                    
                    // Fetch base color
                    int blockColor = state.m_284242_(mc.f_91073_, pos).f_283871_;
                    // The colour int is unpacked as 0xRRGGBB into three 0..255 channels.
                    int r = (blockColor >> 16) & 0xFF;
                    int g = (blockColor >> 8) & 0xFF;
                    int b = blockColor & 0xFF;

                    // Slope calculation using 2-pixel derivative & height shading
                    int yWest = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX - 1, worldZ);
                    int yNorth = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX, worldZ - 1);
                    // Positive when this column is higher than its west and north neighbours,
                    // which brightens those faces. Example: highestY 70, west 68, north 69 gives
                    // diff 3 and slopeShade 1.45.
                    int diff = (highestY - yWest) + (highestY - yNorth);
                    
                    float slopeShade = 1.0f + diff * 0.15f;
                    // Height is clamped to 50..150 before shading. At 64 this gives 0.9, at 150 it
                    // gives 0.9 + 86*0.006 = 1.416, and at 50 it gives 0.816. With the slope
                    // example, 1.45 * 0.9 = 1.305, which stays inside the 0.4..1.6 clamp.
                    float heightShade = 0.9f + (Math.min(150, Math.max(50, highestY)) - 64) * 0.006f;
                    float shade = Math.max(0.4f, Math.min(1.6f, slopeShade * heightShade));
                    
                    // A shade above 1 can push a channel past 255 (200 * 1.305 = 261), so each
                    // channel is clamped back into a byte.
                    r = Math.max(0, Math.min(255, (int)(r * shade)));
                    g = Math.max(0, Math.min(255, (int)(g * shade)));
                    b = Math.max(0, Math.min(255, (int)(b * shade)));

                    // Compress the color range towards dark grey
                    r = Math.max(0, Math.min(255, (int)(r * 0.7) + 15));
                    g = Math.max(0, Math.min(255, (int)(g * 0.7) + 15));
                    b = Math.max(0, Math.min(255, (int)(b * 0.7) + 15));

                    // ABGR for NativeImage
                    int abgr = 0xFF000000 | (b << 16) | (g << 8) | r;
                    img.m_84988_(dx, dz, abgr);
                }
            }
            // Called once after all 65,536 pixels have been written, not once per pixel.
            minimapTexture.m_117985_();
        }
    }

    /**
     * Cancels only the five listed overlays; every other overlay's Pre event passes through
     * untouched.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Suppress vanilla health, armor, food, air and experience bars
        if (event.getOverlay().id() == VanillaGuiOverlay.PLAYER_HEALTH.id() ||
            event.getOverlay().id() == VanillaGuiOverlay.ARMOR_LEVEL.id() ||
            event.getOverlay().id() == VanillaGuiOverlay.FOOD_LEVEL.id() ||
            event.getOverlay().id() == VanillaGuiOverlay.AIR_LEVEL.id() ||
            event.getOverlay().id() == VanillaGuiOverlay.EXPERIENCE_BAR.id()) {
            event.setCanceled(true);
        }
    }
    
    /**
     * Runs after the GUI each frame. Sections are drawn in numbered order, so later panels paint
     * over earlier ones where they overlap.
     */
    @SubscribeEvent
    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Everything below reads f_91074_, so the method returns before any drawing when it is
        // null or when the f_92062_ flag is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        
        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        
        List<CapturePoint> points = ClientScoreboardState.getCapturePoints();
        List<BuyZone> buyZones = ClientScoreboardState.getBuyZones();
        
        // pData may be null. Later sections then fall back to TeamType.NONE and zero balance and
        // materials, and the perk panel is skipped.
        PlayerData pData = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
        
        // Does player stand in any Buy Zone?
        boolean inBuyZone = false;
        // Buy zones are tested with this dimension string, while capture points below are tested
        // by position alone.
        String dim = mc.f_91073_.m_46472_().m_135782_().toString();
        double px = mc.f_91074_.m_20185_();
        double py = mc.f_91074_.m_20186_();
        double pz = mc.f_91074_.m_20189_();
        // The first zone containing the player sets the flag; break stops the scan because one
        // match is enough.
        for (BuyZone zone : buyZones) {
            if (zone.isInside(dim, px, py, pz)) {
                inBuyZone = true;
                break;
            }
        }
        
        // Is player capturing any point?
        CapturePoint activeCapPoint = null;
        // Only the first containing point in list order is kept, so overlapping points still
        // produce a single notice.
        for (CapturePoint cp : points) {
            if (cp.isInside(px, py, pz)) {
                activeCapPoint = cp;
                break;
            }
        }

        // The z offset of 500 and the disabled depth test are reversed at the end of the method.
        // Nothing between here and there returns early, so they always stay paired.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 500.0F);
        RenderSystem.disableDepthTest();

        // 0. Pre-Match Countdown Banner
        int countdown = ClientScoreboardState.getPreMatchCountdown();
        // Zero or a negative count hides the banner.
        if (countdown > 0) {
            Component countdownText = Component.m_237110_("gui.codmod.hud.countdown", String.valueOf(countdown));
            int textW = mc.f_91062_.m_92852_(countdownText);
            // The box is 30 pixels wider than the text and centred, 50 above mid-screen. Example:
            // text 80 wide on a 480-wide screen gives boxW 110 and boxX 240 - 55 = 185.
            int boxW = textW + 30;
            int boxH = 26;
            int boxX = (width / 2) - (boxW / 2);
            int boxY = (height / 2) - 50;
            
            // Background and borders
            graphics.m_280509_(boxX, boxY, boxX + boxW, boxY + boxH, 0xCC0A0B0E);
            drawBorderBox(graphics, boxX, boxY, boxW, boxH, 0x66FFCC00);
            
            // Left highlight bar
            graphics.m_280509_(boxX, boxY, boxX + 3, boxY + boxH, 0xFFFFAA00);
            
            // Text
            graphics.m_280137_(mc.f_91062_, countdownText.getString(), width / 2, boxY + 9, 0xFFFFAA00);
        }

        // The accent colour for the radar ring and the stat panel strip follows the team; NONE
        // falls back to gold.
        TeamType playerTeam = pData != null ? pData.getTeam() : TeamType.NONE;
        int accentColor = playerTeam.getColor();
        if (playerTeam == TeamType.NONE) accentColor = 0xFFFFAA00; // Default gold color

        // 1. Top-Left Shortcuts Hint Panel
        int hintX = 10;
        int hintY = 10;
        Component hOpt = Component.m_237115_("gui.codmod.hud.shortcut.operations");
        Component hShop = Component.m_237115_("gui.codmod.hud.shortcut.store");
        Component hMap = Component.m_237115_("gui.codmod.hud.shortcut.map");
        Component hUpgr = Component.m_237115_("gui.codmod.hud.shortcut.upgrades");
        Component hPerks = Component.m_237115_("gui.codmod.hud.shortcut.perks");
        // Width of the widest of the five labels; adding 16 gives 8 pixels of padding on each
        // side.
        int maxW = Math.max(Math.max(mc.f_91062_.m_92852_(hOpt), mc.f_91062_.m_92852_(hShop)), Math.max(Math.max(mc.f_91062_.m_92852_(hMap), mc.f_91062_.m_92852_(hUpgr)), mc.f_91062_.m_92852_(hPerks)));
        int hintW = maxW + 16;
        // Rows sit 9 pixels apart starting at 5, so the fifth row at 41 plus a line of text fits
        // inside 54.
        int hintH = 54;
        
        graphics.m_280509_(hintX, hintY, hintX + hintW, hintY + hintH, 0x990A0B0E);
        drawBorderBox(graphics, hintX, hintY, hintW, hintH, 0x15FFFFFF);
        graphics.m_280056_(mc.f_91062_, hOpt.getString(), hintX + 8, hintY + 5, 0xFFAAAAAA, false);
        graphics.m_280056_(mc.f_91062_, hShop.getString(), hintX + 8, hintY + 14, 0xFFAAAAAA, false);
        graphics.m_280056_(mc.f_91062_, hMap.getString(), hintX + 8, hintY + 23, 0xFFAAAAAA, false);
        graphics.m_280056_(mc.f_91062_, hUpgr.getString(), hintX + 8, hintY + 32, 0xFFAAAAAA, false);
        graphics.m_280056_(mc.f_91062_, hPerks.getString(), hintX + 8, hintY + 41, 0xFFFFAA00, false);

        // 2. Top-Center Ticket Counters & Timer
        int matchTime = ClientScoreboardState.getMatchTimeSeconds();
        String timerStr = "00:00";
        // Before the match starts the timer reads 00:00 whatever matchTime holds. Example: 125
        // seconds gives 2 minutes and 5 seconds, shown as "02:05".
        if (ClientScoreboardState.isMatchStarted()) {
            int mins = matchTime / 60;
            int secs = matchTime % 60;
            timerStr = String.format("%02d:%02d", mins, secs);
        }
        
        int blueTickets = ClientScoreboardState.getBlueTickets();
        int redTickets = ClientScoreboardState.getRedTickets();
        
        String blueLabel = String.valueOf(blueTickets);
        String redLabel = String.valueOf(redTickets);
        
        // Plate rendering
        int centerX = width / 2;
        // The plate is 140 wide, centred, spanning y 8..24; the 1-pixel strips below sit on its
        // two outer columns.
        graphics.m_280509_(centerX - 70, 8, centerX + 70, 24, 0xCC050508); // Dark slate background
        
        // Team colored edge strips
        graphics.m_280509_(centerX - 70, 8, centerX - 69, 24, 0xFF00D0FF); // Blue left edge
        graphics.m_280509_(centerX + 69, 8, centerX + 70, 24, 0xFFFF2E2E); // Red right edge
        
        // Scores
        graphics.m_280056_(mc.f_91062_, blueLabel, centerX - 55, 12, 0xFF00D0FF, false);
        graphics.m_280137_(mc.f_91062_, timerStr, centerX, 12, 0xFFFFAA00); // Gold timer
        // The red count is right-aligned so it ends at centerX+55, mirroring the blue count, which
        // starts at centerX-55.
        graphics.m_280056_(mc.f_91062_, redLabel, centerX + 55 - mc.f_91062_.m_92895_(redLabel), 12, 0xFFFF2E2E, false);
        
        // 3. Capture Points Progress Bar (centered under scores)
        if (!points.isEmpty()) {
            int sqSize = 12;
            int spacing = 18;
            // Each square is 12 wide on an 18-pixel stride; the trailing 6-pixel gap is removed so
            // the row centres exactly. Example: 3 points give 48, and startX = centerX - 24.
            int totalW = points.size() * spacing - 6;
            int startX = centerX - totalW / 2;
            int startY = 28;
            
            for (int i = 0; i < points.size(); i++) {
                CapturePoint cp = points.get(i);
                int pX = startX + i * spacing;
                
                int ownerColor = 0xFF888888; // Neutral
                if (cp.getOwner() == TeamType.RED) ownerColor = 0xFFFF2E2E;
                else if (cp.getOwner() == TeamType.BLUE) ownerColor = 0xFF00D0FF;
                
                graphics.m_280509_(pX, startY, pX + sqSize, startY + sqSize, 0xDD08080C); // Square shadow backdrop
                drawBorderBox(graphics, pX, startY, sqSize, sqSize, ownerColor);
                
                // Letter label
                String cpLetter = cp.getName().substring(0, Math.min(1, cp.getName().length()));
                graphics.m_280137_(mc.f_91062_, cpLetter, pX + sqSize / 2, startY + 2, 0xFFFFFFFF);
                
                // Progress bar under square
                if (cp.getProgress() > 0.0 && cp.getProgress() < 100.0) {
                    // Any capturing team other than BLUE is drawn red here.
                    int capColor = (cp.getCapturingTeam() == TeamType.BLUE) ? 0xFF00D0FF : 0xFFFF2E2E;
                    int barW = (int)(sqSize * (cp.getProgress() / 100.0));
                    graphics.m_280509_(pX, startY + sqSize + 1, pX + sqSize, startY + sqSize + 3, 0x44000000); // background
                    graphics.m_280509_(pX, startY + sqSize + 1, pX + barW, startY + sqSize + 3, capColor); // fill
                }
            }
        }
        
        // 4. Modern Radar Minimap (Top-Right corner)
        updateMinimapTexture(mc);
        if (minimapTexture != null) {
            int mcX = width - 65;
            int mcY = 65;
            // r is the radar radius in screen pixels and R the radius in blocks, so 48 blocks fit
            // into 40 pixels.
            int r = 40;
            int R = 48;
            double yawRad = Math.toRadians(mc.f_91074_.m_146908_());
            
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, MINIMAP_LOCATION);
            RenderSystem.enableBlend();
            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder bufferbuilder = tesselator.m_85915_();
            Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
            // Opens a triangle fan: one centre vertex, then a closed ring of edge vertices, each
            // with a position and a UV pair.
            bufferbuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85817_);

            // Player position inside the image, as a fraction of 256. Example: px=110 and
            // lastUpdateX=100 give (110 - (100 - 128)) / 256 = 138/256, about 0.539.
            float centerU = (float)(px - (lastUpdateX - MAP_SIZE / 2)) / MAP_SIZE;
            float centerV = (float)(pz - (lastUpdateZ - MAP_SIZE / 2)) / MAP_SIZE;
            bufferbuilder.m_252986_(matrix, mcX, mcY, 0.0f).m_7421_(centerU, centerV).m_5752_();

            // Runs i = 0..32 for 33 vertices; the last repeats angle 2π to close the fan.
            for (int i = 0; i <= 32; i++) {
                double angle = (i * 2 * Math.PI / 32.0);
                float sx = (float)(mcX + Math.cos(angle) * r);
                float sy = (float)(mcY + Math.sin(angle) * r);
                
                // Unrotate screen angle back to map-space: mapAngle = screenAngle + playerYaw + 180deg
                double worldAngle = angle + yawRad + Math.PI;
                double wx = px + Math.cos(worldAngle) * R;
                double wz = pz + Math.sin(worldAngle) * R;
                
                float tu = (float)(wx - (lastUpdateX - MAP_SIZE / 2)) / MAP_SIZE;
                float tv = (float)(wz - (lastUpdateZ - MAP_SIZE / 2)) / MAP_SIZE;
                
                // Clamping keeps the UVs inside 0..1, so samples beyond the image's edge reuse its
                // border pixels.
                tu = Math.max(0.0f, Math.min(1.0f, tu));
                tv = Math.max(0.0f, Math.min(1.0f, tv));
                
                bufferbuilder.m_252986_(matrix, sx, sy, 0.0f).m_7421_(tu, tv).m_5752_();
            }
            tesselator.m_85914_();
            RenderSystem.disableBlend();

            // Ring border and outer ring
            int frameColor = accentColor;
            // 72 one-pixel fills at 5-degree steps form a dotted ring at radius 40, and the next
            // loop adds a faint white ring at radius 42.
            for (int i = 0; i < 72; i++) {
                double angle = (i * 2 * Math.PI / 72.0);
                int sx = (int)(mcX + Math.cos(angle) * r);
                int sy = (int)(mcY + Math.sin(angle) * r);
                graphics.m_280509_(sx, sy, sx + 1, sy + 1, frameColor);
            }
            for (int i = 0; i < 72; i++) {
                double angle = (i * 2 * Math.PI / 72.0);
                int sx = (int)(mcX + Math.cos(angle) * (r + 2));
                int sy = (int)(mcY + Math.sin(angle) * (r + 2));
                graphics.m_280509_(sx, sy, sx + 1, sy + 1, 0x33FFFFFF);
            }
            
            // Center Player cursor (always pointing straight UP on flat radar)
            int cursorColor = 0xFFFFFFFF;
            graphics.m_280509_(mcX, mcY - 3, mcX + 1, mcY + 3, cursorColor);
            graphics.m_280509_(mcX - 2, mcY + 2, mcX + 3, mcY + 3, cursorColor);
            graphics.m_280509_(mcX - 1, mcY + 1, mcX + 2, mcY + 2, cursorColor);
            graphics.m_280509_(mcX, mcY - 1, mcX + 1, mcY + 1, cursorColor);

            // Draw teammates as small blue dots
            for (PlayerData p : ClientScoreboardState.getPlayers()) {
                // Skips the local player and anyone on another team or on NONE. The entity lookup
                // can return null, in which case that teammate is not drawn.
                if (!p.getUuid().equals(mc.f_91074_.m_20148_()) && p.getTeam() == playerTeam && p.getTeam() != TeamType.NONE) {
                    Player entity = mc.f_91073_.m_46003_(p.getUuid());
                    if (entity != null) {
                        double tx = entity.m_20185_();
                        double tz = entity.m_20189_();
                        double dx = tx - px;
                        double dz = tz - pz;
                        double dist = Math.sqrt(dx * dx + dz * dz);
                        
                        if (dist < R) {
                            // This is the inverse of the fan's mapping (angle + yaw + π), so dots
                            // line up with the terrain under them. Example: a teammate 24 blocks
                            // away lands 24/48 * 40 = 20 pixels from the centre.
                            double relAngle = Math.atan2(dz, dx) - yawRad - Math.PI;
                            int ox = (int)(Math.cos(relAngle) * (dist / R) * r);
                            int oy = (int)(Math.sin(relAngle) * (dist / R) * r);
                            graphics.m_280509_(mcX + ox - 1, mcY + oy - 1, mcX + ox + 2, mcY + oy + 2, 0xFF00D0FF);
                        }
                    }
                }
            }
            
            // Draw capture points cards on radar
            for (CapturePoint cp : points) {
                double dx = cp.getX() - px;
                double dz = cp.getZ() - pz;
                double dist = Math.sqrt(dx * dx + dz * dz);
                
                double relAngle = Math.atan2(dz, dx) - yawRad - Math.PI;
                int ox, oy;
                boolean clamped = false;
                
                // Points within 48 blocks are scaled like teammates; farther points are pinned to
                // the ring's edge at 40 pixels so their direction stays visible.
                if (dist < R) {
                    ox = (int)(Math.cos(relAngle) * (dist / R) * r);
                    oy = (int)(Math.sin(relAngle) * (dist / R) * r);
                } else {
                    ox = (int)(Math.cos(relAngle) * r);
                    oy = (int)(Math.sin(relAngle) * r);
                    clamped = true; // Clamp to edge!
                }
                
                int cpColor = 0xFFCCCCCC;
                if (cp.getOwner() == TeamType.RED) cpColor = 0xFFFF2E2E;
                else if (cp.getOwner() == TeamType.BLUE) cpColor = 0xFF00D0FF;
                
                // A pinned marker is filled with its owner colour at alpha 0x77 instead of the
                // dark backdrop, to tell it apart from an in-range marker.
                graphics.m_280509_(mcX + ox - 3, mcY + oy - 3, mcX + ox + 3, mcY + oy + 3, clamped ? ((cpColor & 0x00FFFFFF) | 0x77000000) : 0xDD08080C);
                drawBorderBox(graphics, mcX + ox - 3, mcY + oy - 3, 6, 6, cpColor);
                
                String cpLetter = cp.getName().substring(0, Math.min(1, cp.getName().length()));
                graphics.m_280137_(mc.f_91062_, cpLetter, mcX + ox, mcY + oy - 4, 0xFFFFFFFF);
            }
        }
        
        // 5. Right-side contextual zone notices
        int rightY = 115;
        if (inBuyZone) {
            String bzText = "\ud83d\uded2 \u0417\u041e\u041d\u0410 \u0417\u0410\u041a\u0423\u041f\u041a\u0418";
            int tw = mc.f_91062_.m_92895_(bzText);
            graphics.m_280056_(mc.f_91062_, bzText, width - tw - 10, rightY, 0xFF55FF55, true);
            rightY += 12;
        }
        if (activeCapPoint != null) {
            // Progress is truncated to an int, and %% prints a literal percent sign.
            String cpText = String.format("\ud83c\udff3\ufe0f %s: \u0417\u0410\u0425\u0412\u0410\u0422 %d%%", activeCapPoint.getName(), (int)activeCapPoint.getProgress());
            int tw = mc.f_91062_.m_92895_(cpText);
            // Blue and red capturing teams get their colours; any other value is shown white.
            int cpColor = (activeCapPoint.getCapturingTeam() == TeamType.BLUE) ? 0xFF00D0FF : (activeCapPoint.getCapturingTeam() == TeamType.RED ? 0xFFFF2E2E : 0xFFFFFFFF);
            graphics.m_280056_(mc.f_91062_, cpText, width - tw - 10, rightY, cpColor, true);
        }
        
        // 6. Bottom-right battle HUD panel
        int armorVal = mc.f_91074_.m_21230_();
        boolean hasArmor = armorVal > 0;
        
        int panelW = 145;
        // The panel is 46 tall with the armor row and 34 without it; its bottom edge always sits
        // 58 pixels above the screen bottom.
        int panelH = hasArmor ? 46 : 34;
        int panelX = width - panelW - 10;
        int panelY = height - panelH - 58;
        
        // Background plate and border
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xCC0A0B0E); // Super dark glass
        drawBorderBox(graphics, panelX, panelY, panelW, panelH, 0x15FFFFFF);
        
        // Tactical highlight strip on left
        graphics.m_280509_(panelX, panelY, panelX + 3, panelY + panelH, accentColor);
        
        // Row 1: Wallet, carried materials & base materials
        int balance = pData != null ? pData.getBalance() : 0;
        int mats = pData != null ? pData.getMaterialsCount() : 0;
        // Base materials follow the player's team; NONE shows 0.
        int baseMats = (playerTeam == TeamType.BLUE) ? ClientScoreboardState.getBlueBaseMaterials() : (playerTeam == TeamType.RED ? ClientScoreboardState.getRedBaseMaterials() : 0);
        
        String walletStr = balance + " \u20bd";
        String playerMatsStr = "\ud83d\udce6" + mats;
        String baseMatsStr = "\ud83c\udfe6" + baseMats;
        
        graphics.m_280056_(mc.f_91062_, walletStr, panelX + 10, panelY + 4, 0xFF55FF55, false);
        graphics.m_280056_(mc.f_91062_, playerMatsStr, panelX + 68, panelY + 4, 0xFFFFAA00, false);
        
        int bMatsW = mc.f_91062_.m_92895_(baseMatsStr);
        // Right-aligned 8 pixels inside the panel's right edge, whatever its digit count.
        graphics.m_280056_(mc.f_91062_, baseMatsStr, panelX + panelW - bMatsW - 8, panelY + 4, 0xFF00D0FF, false);
        
        // Row 2: Health Bar & Number
        float hp = mc.f_91074_.m_21223_();
        float maxHp = mc.f_91074_.m_21233_();
        // Clamped to 0..1 for the bar width. Example: hp 7 of 20 gives 0.35, which is yellow, and
        // a fill of (int)(127 * 0.35) = 44.
        float hpRatio = Math.max(0, Math.min(1.0f, hp / maxHp));
        int hpBarW = panelW - 18;
        int hpFillW = (int)(hpBarW * hpRatio);
        
        int hpColor = 0xFF55FF55;
        // At or below 25% the bar is red, at or below 50% yellow, otherwise green.
        if (hpRatio <= 0.25f) hpColor = 0xFFFF2E2E;
        else if (hpRatio <= 0.5f) hpColor = 0xFFFFCC00;
        
        int hpY = panelY + 15;
        graphics.m_280509_(panelX + 10, hpY + 1, panelX + 10 + hpBarW, hpY + 5, 0x33000000); // background
        graphics.m_280509_(panelX + 10, hpY + 1, panelX + 10 + hpFillW, hpY + 5, hpColor); // fill bar
        
        String hpText = String.format("%d", (int)hp);
        graphics.m_280056_(mc.f_91062_, hpText, panelX + 10, hpY + 7, hpColor, false);
        
        // Row 3: Armor Bar & Number
        if (hasArmor) {
            int apY = panelY + 28;
            // Armor is scaled against 20; values above 20 fill the bar completely.
            float apRatio = Math.max(0, Math.min(1.0f, armorVal / 20.0f));
            int apBarW = panelW - 18;
            int apFillW = (int)(apBarW * apRatio);
            int apColor = 0xFF00D0FF;
            
            graphics.m_280509_(panelX + 10, apY + 1, panelX + 10 + apBarW, apY + 5, 0x33000000); // background
            graphics.m_280509_(panelX + 10, apY + 1, panelX + 10 + apFillW, apY + 5, apColor); // fill
            
            String apText = String.format("%d", armorVal);
            graphics.m_280056_(mc.f_91062_, apText, panelX + 10, apY + 7, apColor, false);
        }
        
        // 7. Equipped Perks Display (Bottom-Left)
        if (pData != null) {
            List<String> equippedPerks = pData.getEquippedPerkIds();
            int perkBoxW = 86;
            int perkBoxH = 28;
            int perkX = 10;
            int perkY = height - 34;
            
            graphics.m_280509_(perkX, perkY, perkX + perkBoxW, perkY + perkBoxH, 0xCC050508);
            drawBorderBox(graphics, perkX, perkY, perkBoxW, perkBoxH, 0x22FFFFFF);
            
            // Left vertical gold accent strip
            graphics.m_280509_(perkX, perkY, perkX + 2, perkY + perkBoxH, 0xFFFFAA00);
            
            // Slots sit on a 26-pixel stride from perkX+6. The first equippedPerks.size() slots
            // show icons in list order, and the rest show the empty "+" style.
            for (int i = 0; i < PlayerData.MAX_EQUIPPED_PERKS; i++) {
                int slotX = perkX + 6 + i * 26;
                int slotY = perkY + 4;
                int slotW = 20;
                int slotH = 20;
                
                if (i < equippedPerks.size()) {
                    String perkId = equippedPerks.get(i);
                    Perk perk = ClientScoreboardState.getPerkById(perkId);
                    // A perk id unknown to the scoreboard state still gets a fallback icon file.
                    String iconPath = perk != null ? perk.getIconPath() : "perk_legendary_star.png";
                    
                    graphics.m_280509_(slotX, slotY, slotX + slotW, slotY + slotH, 0x44000000);
                    drawBorderBox(graphics, slotX, slotY, slotW, slotH, 0xFFFFAA00);
                    
                    // Stripping both optional prefixes makes "codmod:textures/gui/perks/a.png" and
                    // "a.png" resolve to the same location.
                    String cleanPath = iconPath;
                    if (cleanPath.startsWith("codmod:")) cleanPath = cleanPath.substring("codmod:".length());
                    if (cleanPath.startsWith("textures/gui/perks/")) cleanPath = cleanPath.substring("textures/gui/perks/".length());
                    ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/perks/" + cleanPath);
                    // Draws the whole 16x16 texture inset 2 pixels inside the 20x20 slot.
                    graphics.m_280163_(loc, slotX + 2, slotY + 2, 0.0f, 0.0f, 16, 16, 16, 16);
                } else {
                    // Empty slot background
                    graphics.m_280509_(slotX, slotY, slotX + slotW, slotY + slotH, 0x22000000);
                    drawBorderBox(graphics, slotX, slotY, slotW, slotH, 0x22FFFFFF);
                    graphics.m_280137_(mc.f_91062_, "+", slotX + 10, slotY + 6, 0x44FFFFFF);
                }
            }
        }
        
        RenderSystem.enableDepthTest();
        graphics.m_280168_().m_85849_();
    }
    
    /**
     * Draws four 1-pixel strips inside the w-by-h rectangle, so the border never extends past it.
     * Corner pixels are painted twice, which makes translucent colours look denser there.
     */
    private static void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }
}
