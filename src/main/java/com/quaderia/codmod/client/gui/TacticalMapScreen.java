/*
 * Draws a full-screen tactical map for the local player's team and turns mouse input into squad
 * and marker requests to the server. The terrain comes from the loaded client world, shaded per
 * column and baked into one 1024-texel texture, and it is rebuilt only once the view centre drifts
 * far enough. Each frame, the render method draws everything from its parts in a fixed
 * back-to-front order: terrain, grid, range rings, capture chains, capture points, spawns,
 * markers, teammates, the squad panel and the context menu. Game data is read from
 * ClientScoreboardState on every frame. The click handler repeats the render method's layout
 * numbers, so a hit on the panel or menu lines up with what was drawn. The view is held in shared
 * fields: zoom in screen pixels per block, and the world point at screen centre.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.AddMarkerPacket;
import com.quaderia.codmod.network.CreateSquadPacket;
import com.quaderia.codmod.network.JoinSquadPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.SpawnPoint;
import com.quaderia.codmod.world.Squad;
import com.quaderia.codmod.world.TacticalMarker;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class TacticalMapScreen extends Screen {
    /**
     * Screen pixels per world block. The scroll handler keeps it between 1.0 and 8.0, and every
     * world-to-screen conversion multiplies by it.
     */
    private double zoom = 3.0;
    /**
     * World X/Z shown at the exact screen centre. Setup treats 0,0 as "not set yet" and replaces
     * it with the player's position; dragging moves it.
     */
    private double mapWorldCenterX = 0;
    private double mapWorldCenterZ = 0;
    /**
     * Set when a left click lands on nothing else, and cleared on left release. Only while it is
     * set does dragging pan the map.
     */
    private boolean isDragging = false;
    private double lastDragMouseX;
    private double lastDragMouseY;

    // Context Menu state
    private boolean isMenuOpen = false;
    /**
     * Raw mouse position of the right click that opened the menu. The render method and the click
     * handler both flip it left or up by the same rule when the menu would run off screen.
     */
    private int menuX = 0;
    private int menuY = 0;
    /**
     * World position under the cursor at the moment of the right click. Any marker chosen from the
     * menu is sent at this spot, even if the mouse has moved since.
     */
    private double menuWorldX = 0;
    private double menuWorldZ = 0;
    /**
     * Chooses both the list of items drawn and the meaning of each clicked index in
     * handleMenuClick. Only "MAIN" and "VEHICLES" are handled.
     */
    private String menuType = "MAIN"; // "MAIN" или "VEHICLES"

    /**
     * Icons are picked in the render method by the marker label in upper case. Labels with no icon
     * here are drawn as a red glyph with the label text instead.
     */
    private static final ResourceLocation ICON_ENEMY = new ResourceLocation("codmod", "textures/icons/enemy.png");
    private static final ResourceLocation ICON_SNIPER = new ResourceLocation("codmod", "textures/icons/sniper.png");
    private static final ResourceLocation ICON_DANGER = new ResourceLocation("codmod", "textures/icons/danger.png");
    private static final ResourceLocation ICON_RALLY = new ResourceLocation("codmod", "textures/icons/rally.png");
    private static final ResourceLocation ICON_ATTACK = new ResourceLocation("codmod", "textures/icons/attack.png");
    private static final ResourceLocation ICON_DEFEND = new ResourceLocation("codmod", "textures/icons/defend.png");
    private static final ResourceLocation ICON_TANK = new ResourceLocation("codmod", "textures/icons/tank.png");
    private static final ResourceLocation ICON_BMP = new ResourceLocation("codmod", "textures/icons/bmp.png");
    private static final ResourceLocation ICON_HELI = new ResourceLocation("codmod", "textures/icons/helicopter.png");
    private static final ResourceLocation ICON_JEEP = new ResourceLocation("codmod", "textures/icons/jeep.png");

    /**
     * Holds at most one texture and its registered name at a time. initMapTexture and the removal
     * override both close the old texture and release its name before dropping it.
     */
    private DynamicTexture mapTexture;
    private ResourceLocation mapTextureLocation;
    /**
     * World centre the current texture was baked around. The render method uses it to place the
     * texture on screen and to decide when to rebuild.
     */
    private double mapTextureWorldCenterX;
    private double mapTextureWorldCenterZ;
    /**
     * Texture edge in texels, at one texel per block, so one bake covers a 1024 × 1024 block
     * square centred on the map.
     */
    private static final int TEXTURE_SIZE = 1024;

    public TacticalMapScreen() {
        super(Component.m_237113_("Тактическая Карта"));
    }

    /**
     * Centres the view on the player only when both centre fields are still 0, so a view that was
     * already panned is kept. It then always rebakes the terrain texture. If there is no local
     * player, neither step happens.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            if (this.mapWorldCenterX == 0 && this.mapWorldCenterZ == 0) {
                this.mapWorldCenterX = mc.f_91074_.m_20185_();
                this.mapWorldCenterZ = mc.f_91074_.m_20189_();
            }
            initMapTexture(mc);
        }
    }

    /**
     * Bakes the terrain around the current view centre into a new texture. It is the costly step:
     * 1024 × 1024 columns, each with three heightmap lookups.
     */
    private void initMapTexture(Minecraft mc) {
        // Without a client level there is nothing to sample. In that case the old texture, if any,
        // stays in place.
        if (mc.f_91073_ == null) return;
        
        // Frees the previous texture and releases its registered name before a new one is made, so
        // repeated rebuilds don't pile up textures.
        if (this.mapTexture != null) {
            this.mapTexture.close();
            mc.m_91097_().m_118513_(this.mapTextureLocation);
        }

        // Records the bake centre first. The render method uses it to offset the texture and to
        // measure drift for the lazy rebuild.
        this.mapTextureWorldCenterX = this.mapWorldCenterX;
        this.mapTextureWorldCenterZ = this.mapWorldCenterZ;

        this.mapTexture = new DynamicTexture(TEXTURE_SIZE, TEXTURE_SIZE, false);
        NativeImage img = this.mapTexture.m_117991_();

        // Top-left world block of the square. For example, a centre X of 100.7 truncates to 100,
        // so startX is 100 - 512 = -412, and the columns run from -412 to 611.
        int startX = (int) this.mapTextureWorldCenterX - TEXTURE_SIZE / 2;
        int startZ = (int) this.mapTextureWorldCenterZ - TEXTURE_SIZE / 2;

        for (int dx = 0; dx < TEXTURE_SIZE; dx++) {
            int worldX = startX + dx;
            // The arithmetic shift floors even for negatives: world X -412 gives chunk -26, which
            // is the chunk that really holds the block.
            int chunkX = worldX >> 4;
            
            for (int dz = 0; dz < TEXTURE_SIZE; dz++) {
                int worldZ = startZ + dz;
                int chunkZ = worldZ >> 4;
                
                // Columns in chunks the client has not got get pixel value 0. The alpha byte is 0
                // there, so the background fill shows through.
                if (!mc.f_91073_.m_7726_().m_5563_(chunkX, chunkZ)) {
                    img.m_84988_(dx, dz, 0);
                    continue;
                }

                // The WORLD_SURFACE height is the first free Y above the top block, hence the -1
                // on the next line to sample the surface block itself.
                int highestY = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX, worldZ);
                BlockPos pos = new BlockPos(worldX, highestY - 1, worldZ);
                BlockState state = mc.f_91073_.m_8055_(pos);
                
                int blockColor = state.m_284242_(mc.f_91073_, pos).f_283871_;
                int r = (blockColor >> 16) & 0xFF;
                int g = (blockColor >> 8) & 0xFF;
                int b = blockColor & 0xFF;

                // The west and north neighbours give a cheap slope. Surfaces rising toward the
                // south-east are brightened, and those falling are darkened.
                int yWest = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX - 1, worldZ);
                int yNorth = mc.f_91073_.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX, worldZ - 1);
                
                // Worked example: highestY 70, yWest 69, yNorth 70. Then diff is 1 and slopeShade
                // is 1.12. The height clamps to 70, so heightShade is 0.9 + 6 × 0.006 = 0.936. The
                // shade is about 1.048, inside the 0.4–1.6 clamp.
                int diff = (highestY - yWest) + (highestY - yNorth);
                float slopeShade = 1.0f + diff * 0.12f;
                float heightShade = 0.9f + (Math.min(150, Math.max(50, highestY)) - 64) * 0.006f;
                float shade = Math.max(0.4f, Math.min(1.6f, slopeShade * heightShade));
                
                r = Math.max(0, Math.min(255, (int)(r * shade)));
                g = Math.max(0, Math.min(255, (int)(g * shade)));
                b = Math.max(0, Math.min(255, (int)(b * shade)));

                // Dims each channel and adds a small blue-leaning offset, tinting the map dark.
                // With r = 104 after shading: 104 × 0.28 = 29.12, which truncates to 29, and 29 +
                // 8 = 37.
                r = (int)(r * 0.28) + 8;
                g = (int)(g * 0.32) + 12;
                b = (int)(b * 0.38) + 18;

                // The image stores ABGR, so red goes in the low byte and blue in bits 16–23, with
                // full alpha.
                int abgr = 0xFF000000 | (b << 16) | (g << 8) | r;
                img.m_84988_(dx, dz, abgr);
            }
        }

        // Finishing step on the filled image. It runs after every pixel is written and before the
        // texture is registered under a name.
        this.mapTexture.m_117985_();
        // A random UUID in the name keeps each rebuild's name distinct from the one just released.
        this.mapTextureLocation = mc.m_91097_().m_118490_("codmod_map_" + UUID.randomUUID(), this.mapTexture);
    }

    /**
     * Draws one frame in painter's order: every later step covers the earlier ones. World points
     * map to screen as centre + (world - mapWorldCenter) × zoom. The player's team and squad id
     * fall back to NONE and "" when there are no stats yet.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        PlayerData localPd = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
        TeamType playerTeam = localPd != null ? localPd.getTeam() : TeamType.NONE;
        String playerSquadId = localPd != null ? localPd.getSquadId() : "";

        // 1. Базовые параметры
        int x1 = 0;
        // The map fills the whole area from 0,0 to f_96543_, f_96544_. These bounds are also the
        // clip box for the point, spawn, marker and player culls below.
        int x2 = this.f_96543_;
        int y1 = 0;
        int y2 = this.f_96544_;

        int mapW = x2 - x1;
        int mapH = y2 - y1;
        int centerX = x1 + mapW / 2;
        int centerY = y1 + mapH / 2;

        // Очистка и фон
        graphics.m_280509_(x1, y1, x2, y2, 0xFF0B0C10);

        // 1.5. Ленивое обновление текстуры карты
        double dist = Math.sqrt(Math.pow(mapWorldCenterX - mapTextureWorldCenterX, 2) + Math.pow(mapWorldCenterZ - mapTextureWorldCenterZ, 2));
        // Rebakes only after the view centre has moved more than 180 blocks from the last bake
        // centre. Panning 200 blocks east, for example, triggers one rebuild on the next frame.
        if (dist > 180.0) {
            initMapTexture(mc);
        }

        // 2. Отрисовка текстуры карты террейна Майнкрафта
        if (mapTextureLocation != null) {
            // Both use the truncated bake centre, because texel 512 is the block at (int) centre.
            // Without the cast the terrain would sit up to one block off at high zoom.
            int texCenterX = centerX + (int) (((int) mapTextureWorldCenterX - mapWorldCenterX) * zoom);
            int texCenterY = centerY + (int) (((int) mapTextureWorldCenterZ - mapWorldCenterZ) * zoom);

            // At zoom 3 the 1024-texel texture is stretched to 3072 screen pixels. The draw call
            // scales the full source rectangle into that square.
            int sizeOnScreen = (int) (TEXTURE_SIZE * zoom);
            int drawTx = texCenterX - sizeOnScreen / 2;
            int drawTy = texCenterY - sizeOnScreen / 2;

            graphics.m_280411_(mapTextureLocation, drawTx, drawTy, sizeOnScreen, sizeOnScreen, 
                    0, 0, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
        }

        // Сетка координат
        drawTacticalGrid(graphics, centerX, centerY, mapW, mapH);

        // 1.5. Локальные кольца дальности радио-сканера
        if (mc.f_91074_ != null) {
            // Rings at 100, 200 and 300 blocks are centred on the player, not on the screen
            // centre, so they stay on the player while panning. The colour's 0x07 alpha keeps them
            // faint.
            int pScreenX = centerX + (int) ((mc.f_91074_.m_20185_() - mapWorldCenterX) * zoom);
            int pScreenY = centerY + (int) ((mc.f_91074_.m_20189_() - mapWorldCenterZ) * zoom);
            // Рисуем концентрические кольца каждые 100 блоков
            for (int r = 100; r <= 300; r += 100) {
                drawRadarCircle(graphics, pScreenX, pScreenY, (int) (r * zoom), 0x07FFFFFF);
            }
        }

        // Пунктирные линии цепочки захвата
        drawDottedChainLines(graphics, centerX, centerY, zoom, x1, y1, x2, y2);

        // 2. Отрисовка точек захвата
        List<CapturePoint> capturePoints = ClientScoreboardState.getCapturePoints();
        // Points closer than 8 px to the edge are skipped as a whole, radius circle included, so
        // labels are never drawn cut off at the border.
        for (CapturePoint cp : capturePoints) {
            int px = centerX + (int) ((cp.getX() - mapWorldCenterX) * zoom);
            int pz = centerY + (int) ((cp.getZ() - mapWorldCenterZ) * zoom);

            if (px > x1 + 8 && px < x2 - 8 && pz > y1 + 8 && pz < y2 - 8) {
                // Проверка блокировки для подсветки
                boolean isLocked = isPointLocked(cp, playerTeam);
                // A locked point is grey whatever its owner. Otherwise red or blue follows the
                // owner, and any other owner value is grey 0xFF888888.
                int lineColor = isLocked ? 0xFF555555 : (cp.getOwner() == TeamType.RED ? 0xFFFF2E2E : 
                                (cp.getOwner() == TeamType.BLUE ? 0xFF00D0FF : 0xFF888888));
                
                int screenRad = (int) (cp.getRadius() * zoom);
                // The zone fill keeps the line colour's RGB and swaps in 0x11 alpha, so the circle
                // is a faint copy of the owner colour.
                int zoneColor = isLocked ? 0x0FFFFFFF : (lineColor & 0x00FFFFFF) | 0x11000000;
                drawRadarCircle(graphics, px, pz, screenRad, zoneColor);

                // Квадрат точки
                graphics.m_280509_(px - 4, pz - 4, px + 4, pz + 4, 0xBB080808);
                drawBorderBox(graphics, px - 4, pz - 4, 8, 8, lineColor);

                // Название точки
                String labelText = cp.getName();
                if (isLocked) labelText = "🔒 " + labelText; // Добавляем замочек
                graphics.m_280056_(this.f_96547_, labelText, px - 3, pz - 12, 0xFFFFFFFF, true);
            }
        }

        // 3. Спавны и Базы
        List<SpawnPoint> spawnPoints = new ArrayList<>(ClientScoreboardState.getSpawnPoints());
        
        // When spawning on captures is allowed, each point owned by the player's team joins the
        // list as a BASE spawn of that team. Copying the list first leaves the scoreboard's own
        // list unchanged.
        if (ClientScoreboardState.isCanSpawnOnCapturePoints()) {
            for (CapturePoint cp : ClientScoreboardState.getCapturePoints()) {
                if (cp.getOwner() == playerTeam) {
                    spawnPoints.add(new SpawnPoint(cp.getName(), SpawnPoint.Type.BASE, cp.getX(), cp.getY(), cp.getZ(), playerTeam));
                }
            }
        }

        // Only spawns of the player's own team are drawn. RALLY spawns are further limited to the
        // player's squad id, while BASE and other types show to the whole team.
        for (SpawnPoint sp : spawnPoints) {
            if (sp.getTeam() == playerTeam) {
                // Видимость: RALLY виден только своему отряду, BASE и остальные — всему войску
                if (sp.getType() == SpawnPoint.Type.RALLY) {
                    if (!sp.getSquadId().equals(playerSquadId)) continue;
                }

                int px = centerX + (int) ((sp.getX() - mapWorldCenterX) * zoom);
                int pz = centerY + (int) ((sp.getZ() - mapWorldCenterZ) * zoom);

                if (px > x1 + 8 && px < x2 - 8 && pz > y1 + 8 && pz < y2 - 8) {
                    // Anything not RED is drawn in the blue colour. The smaller white square drawn
                    // over it marks the centre.
                    int color = sp.getTeam() == TeamType.RED ? 0xFFFF2E2E : 0xFF00D0FF;
                    graphics.m_280509_(px - 3, pz - 3, px + 3, pz + 3, color);
                    graphics.m_280509_(px - 1, pz - 1, px + 1, pz + 1, 0xFFFFFFFF);
                    
                    // A spawn whose name matches a capture point, case-insensitively, gets no
                    // label. That covers the capture-derived spawns added above, whose point
                    // already has its name drawn.
                    boolean isCapPoint = false;
                    for (CapturePoint cp : ClientScoreboardState.getCapturePoints()) {
                        if (cp.getName().equalsIgnoreCase(sp.getName())) {
                            isCapPoint = true;
                            break;
                        }
                    }
                    if (!isCapPoint) {
                        String label = sp.getType() == SpawnPoint.Type.BASE ? "БАЗА" : sp.getName();
                        graphics.m_280056_(this.f_96547_, label, px + 5, pz - 4, 0xFFAAAAAA, true);
                    }
                }
            }
        }

        // 3.5. Отрисовка командных иконок/меток на карте
        for (TacticalMarker m : ClientScoreboardState.getTacticalMarkers()) {
            // Only markers of the player's team are shown, culled 4 px inside the edges.
            if (m.getTeam() == playerTeam) {
                int mx = centerX + (int) ((m.getX() - mapWorldCenterX) * zoom);
                int my = centerY + (int) ((m.getZ() - mapWorldCenterZ) * zoom);

                if (mx > x1 + 4 && mx < x2 - 4 && my > y1 + 4 && my < y2 - 4) {
                    ResourceLocation iconLoc = null;
                    // The label is upper-cased before matching, so these cases must be upper case.
                    // They match the label strings handleMenuClick sends.
                    switch (m.getLabel().toUpperCase()) {
                        case "ВРАГ": iconLoc = ICON_ENEMY; break;
                        case "СНАЙПЕР": iconLoc = ICON_SNIPER; break;
                        case "ОПАСНОСТЬ": iconLoc = ICON_DANGER; break;
                        case "СБОР": iconLoc = ICON_RALLY; break;
                        case "АТАКОВАТЬ": iconLoc = ICON_ATTACK; break;
                        case "ОБОРОНЯТЬ": iconLoc = ICON_DEFEND; break;
                        case "ТАНК": iconLoc = ICON_TANK; break;
                        case "БМП": iconLoc = ICON_BMP; break;
                        case "ВЕРТОЛЕТ": iconLoc = ICON_HELI; break;
                        case "ДЖИП": iconLoc = ICON_JEEP; break;
                    }

                    if (iconLoc != null) {
                        // Отрисовываем иконку GUI
                        RenderSystem.setShader(GameRenderer::m_172817_);
                        RenderSystem.setShaderTexture(0, iconLoc);
                        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                        RenderSystem.enableBlend();
                        // The 16 × 16 icon is centred on the marker by the -8 offsets. It stays
                        // the same size at every zoom.
                        graphics.m_280163_(iconLoc, mx - 8, my - 8, 0, 0, 16, 16, 16, 16);
                        RenderSystem.disableBlend();
                    } else {
                        // Запасной текстовый маркер-флаг
                        graphics.m_280056_(this.f_96547_, "⌖", mx - 3, my - 4, 0xFFFF1111, true);
                        // The fallback label is centred over the marker using the font's width of
                        // the upper-cased text.
                        String label = m.getLabel().toUpperCase();
                        int lw = this.f_96547_.m_92895_(label);
                        graphics.m_280056_(this.f_96547_, label, mx - lw / 2, my - 12, 0xFFFF4444, true);
                    }
                }
            }
        }

        // 4. Игроки (Радар) - РАБОТАЕТ ПО КОМАНДАМ
        for (Player entityPlayer : mc.f_91073_.m_6907_()) {
            // Players without scoreboard stats, or on another team, are skipped. The local player
            // is always drawn, in yellow with a "ВЫ" tag.
            PlayerData epd = ClientScoreboardState.getPlayerStats(entityPlayer.m_20148_());
            if (epd == null || epd.getTeam() != playerTeam) continue;

            int px = centerX + (int) ((entityPlayer.m_20185_() - mapWorldCenterX) * zoom);
            int pz = centerY + (int) ((entityPlayer.m_20189_() - mapWorldCenterZ) * zoom);

            if (px > x1 + 4 && px < x2 - 4 && pz > y1 + 4 && pz < y2 - 4) {
                boolean isSelf = entityPlayer.m_20148_().equals(mc.f_91074_.m_20148_());
                int color = isSelf ? 0xFFFFFF00 : (playerTeam == TeamType.BLUE ? 0xFF00D0FF : 0xFFFF2E2E);
                
                graphics.m_280509_(px - 2, pz - 2, px + 2, pz + 2, color);
                if (isSelf) {
                    graphics.m_280056_(this.f_96547_, "ВЫ", px + 4, pz - 4, 0xFFFFFF00, true);
                }
            }
        }

        // 5. Список Отрядов (слева)
        int colW = 160;
        // These 15 px paddings and the 160 px width are repeated in the click handler. The panel's
        // top is padding + 15, and its height is the screen height minus 60.
        int padding = 15;
        renderSquadPanel(graphics, padding, padding + 15, colW, y2 - y1 - padding*2 - 30, playerTeam, playerSquadId, mouseX, mouseY);

        // Обводка
        int borderColor = playerTeam.getColor();
        // A team with no side gets an amber border instead of its own colour.
        if (playerTeam == TeamType.NONE) borderColor = 0xFFFFAA00;
        drawBorderBox(graphics, 0, 0, this.f_96543_, this.f_96544_, borderColor);

        // 6. Шапка
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.map.title").getString(), colW + 35, padding + 15, 0xFFFFFFFF, true);

        // 7. Подсказка
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.map.footer").getString(), colW + 35, y2 - 25, 0xFF888888, true);

        // 8. Контекстное Меню
        if (isMenuOpen) {
            // The item height, width and the 4 px top padding must match the click handler, which
            // works out the clicked index from these same numbers.
            int menuW = 110;
            int itemH = 16;
            String[] items;
            if (menuType.equals("MAIN")) {
                items = new String[]{" ВРАГ", " ТЕХНИКА ➔", " СНАЙПЕР", " ОПАСНОСТЬ", " СБОР", " АТАКОВАТЬ", " ОБОРОНЯТЬ"};
            } else {
                items = new String[]{" ⬅ НАЗАД", " ТАНК", " БМП", " ВЕРТОЛЕТ", " ДЖИП"};
            }
            // For example, the 7-item MAIN menu is 7 × 16 + 8 = 120 px tall.
            int menuH = items.length * itemH + 8;
            
            // Коррекция краев экрана
            int drawMenuX = menuX;
            int drawMenuY = menuY;
            // If the menu would pass the right or bottom edge, it opens to the left of or above
            // the click point instead.
            if (drawMenuX + menuW > this.f_96543_) drawMenuX -= menuW;
            if (drawMenuY + menuH > this.f_96544_) drawMenuY -= menuH;

            graphics.m_280509_(drawMenuX, drawMenuY, drawMenuX + menuW, drawMenuY + menuH, 0xEE0B0C10);
            drawBorderBox(graphics, drawMenuX, drawMenuY, menuW, menuH, 0xFFFFAA00);

            for (int i = 0; i < items.length; i++) {
                int itemY = drawMenuY + 4 + i * itemH;
                // The hover test is inclusive at both ends, so a pointer exactly on the border
                // between two items lights up both.
                boolean hover = mouseX >= drawMenuX && mouseX <= drawMenuX + menuW && 
                                mouseY >= itemY && mouseY <= itemY + itemH;
                
                if (hover) {
                    graphics.m_280509_(drawMenuX + 2, itemY, drawMenuX + menuW - 2, itemY + itemH, 0x22FFAA00);
                }
                
                int col = hover ? 0xFFFFAA00 : 0xFFDDDDDD;
                // The leading space on each item is trimmed before translation. Strings with no
                // translation entry are shown as given, space included.
                graphics.m_280056_(this.f_96547_, getMenuItemTranslation(items[i]).getString(), drawMenuX + 6, itemY + 4, col, false);
            }
        }

        // The base call comes last, so any widgets added by the base screen draw above the map and
        // menu.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Maps a menu item, after trimming, to its translation key. Unknown text falls back to a
     * literal component of the untrimmed string.
     */
    private Component getMenuItemTranslation(String item) {
        String trimmed = item.trim();
        return switch (trimmed) {
            case "ВРАГ" -> Component.m_237115_("gui.codmod.map.menu.enemy");
            case "ТЕХНИКА ➔" -> Component.m_237115_("gui.codmod.map.menu.vehicles_sub");
            case "СНАЙПЕР" -> Component.m_237115_("gui.codmod.map.menu.sniper");
            case "ОПАСНОСТЬ" -> Component.m_237115_("gui.codmod.map.menu.danger");
            case "СБОР" -> Component.m_237115_("gui.codmod.map.menu.rally");
            case "АТАКОВАТЬ" -> Component.m_237115_("gui.codmod.map.menu.attack");
            case "ОБОРОНЯТЬ" -> Component.m_237115_("gui.codmod.map.menu.defend");
            case "⬅ НАЗАД" -> Component.m_237115_("gui.codmod.map.menu.back");
            case "ТАНК" -> Component.m_237115_("gui.codmod.map.menu.tank");
            case "БМП" -> Component.m_237115_("gui.codmod.map.menu.bmp");
            case "ВЕРТОЛЕТ" -> Component.m_237115_("gui.codmod.map.menu.heli");
            case "ДЖИП" -> Component.m_237115_("gui.codmod.map.menu.jeep");
            default -> Component.m_237113_(item);
        };
    }

    /**
     * Draws faint lines and coordinate labels every 50 blocks across the visible world range.
     */
    private void drawTacticalGrid(GuiGraphics graphics, int centerX, int centerY, int mapW, int mapH) {
        // Отрисовка меток координат X
        int startX = (int) (mapWorldCenterX - (mapW / 2.0) / zoom);
        int endX = (int) (mapWorldCenterX + (mapW / 2.0) / zoom);
        // Integer division truncates toward zero, so for negative starts it rounds up. The extra
        // -50 step covers that. Example: startX -123 gives -123 / 50 = -2, then -100, then -150,
        // which is left of the edge.
        int firstX = (startX / 50) * 50 - 50;

        // Running to endX + 50 adds one line past the right edge. Lines that land off screen are
        // skipped by the px check.
        for (int wx = firstX; wx <= endX + 50; wx += 50) {
            int px = centerX + (int) ((wx - mapWorldCenterX) * zoom);
            if (px > 0 && px < this.f_96543_) {
                graphics.m_280509_(px, 0, px + 1, this.f_96544_, 0x11FFFFFF);
                graphics.m_280056_(this.f_96547_, "X:" + wx, px + 2, 5, 0x22FFFFFF, false);
            }
        }

        // Отрисовка меток координат Z
        int startZ = (int) (mapWorldCenterZ - (mapH / 2.0) / zoom);
        int endZ = (int) (mapWorldCenterZ + (mapH / 2.0) / zoom);
        int firstZ = (startZ / 50) * 50 - 50;

        for (int wz = firstZ; wz <= endZ + 50; wz += 50) {
            int py = centerY + (int) ((wz - mapWorldCenterZ) * zoom);
            if (py > 0 && py < this.f_96544_) {
                graphics.m_280509_(0, py, this.f_96543_, py + 1, 0x11FFFFFF);
                graphics.m_280056_(this.f_96547_, "Z:" + wz, 5, py + 2, 0x22FFFFFF, false);
            }
        }
    }

    /**
     * Draws a circle as a 16-sided polygon of dotted edges, each clipped to the whole screen. A
     * zero or negative radius draws nothing, which covers rings too small at the current zoom.
     */
    private void drawRadarCircle(GuiGraphics graphics, int cx, int cy, int r, int color) {
        if (r <= 0) return;
        int segments = 16;
        for (int i = 0; i < segments; i++) {
            double angle1 = i * 2 * Math.PI / segments;
            double angle2 = (i + 1) * 2 * Math.PI / segments;
            int x1 = cx + (int) (r * Math.cos(angle1));
            int y1 = cy + (int) (r * Math.sin(angle1));
            int x2 = cx + (int) (r * Math.cos(angle2));
            int y2 = cy + (int) (r * Math.sin(angle2));
            // Рисуем линию через небольшие точки
            drawMapLine(graphics, x1, y1, x2, y2, color, 0, 0, this.f_96543_, this.f_96544_);
        }
    }

    /**
     * Links each capture point to its blue and red predecessors with dotted lines, only when
     * linear capture is on. Predecessor names that match no point are skipped. The zoom parameter
     * is used here instead of the field; the render method passes the field's value.
     */
    private void drawDottedChainLines(GuiGraphics graphics, int centerX, int centerY, double zoom, int clipX1, int clipY1, int clipX2, int clipY2) {
        if (!ClientScoreboardState.isLinearCapture()) return;
        List<CapturePoint> capPoints = ClientScoreboardState.getCapturePoints();
        for (CapturePoint cp : capPoints) {
            int px = centerX + (int) ((cp.getX() - mapWorldCenterX) * zoom);
            int py = centerY + (int) ((cp.getZ() - mapWorldCenterZ) * zoom);

            // Синяя цепочка
            if (!cp.getBluePredecessor().isEmpty()) {
                // Lookup is by name, case-insensitive, so a point's predecessor must match another
                // point's name exactly apart from letter case.
                CapturePoint pred = getPointByName(cp.getBluePredecessor());
                if (pred != null) {
                    int predX = centerX + (int) ((pred.getX() - mapWorldCenterX) * zoom);
                    int predY = centerY + (int) ((pred.getZ() - mapWorldCenterZ) * zoom);
                    drawMapLine(graphics, predX, predY, px, py, 0x8800D0FF, clipX1, clipY1, clipX2, clipY2); // Голубая пунктирная
                }
            }

            // Красная цепочка
            if (!cp.getRedPredecessor().isEmpty()) {
                CapturePoint pred = getPointByName(cp.getRedPredecessor());
                if (pred != null) {
                    int predX = centerX + (int) ((pred.getX() - mapWorldCenterX) * zoom);
                    int predY = centerY + (int) ((pred.getZ() - mapWorldCenterZ) * zoom);
                    drawMapLine(graphics, predX, predY, px, py, 0x88FF2E2E, clipX1, clipY1, clipX2, clipY2); // Красная пунктирная
                }
            }
        }
    }

    /**
     * Walks from (x1, y1) to (x2, y2) with Bresenham's integer stepping, both ends included. It
     * plots a 2 × 2 square only on every fourth step, which gives the dotted look.
     */
    private void drawMapLine(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color, int clipX1, int clipY1, int clipX2, int clipY2) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        // err tracks the gap between the ideal line and the pixel path. Each loop steps x, y or
        // both, depending on the sign of 2 × err against dx and dy.
        int err = dx - dy;

        int x = x1;
        int y = y1;
        int step = 0;

        while (true) {
            // Clipping is done per dot. A line with ends far off screen is still walked in full,
            // but only its dots inside the clip box are drawn.
            if (step % 4 == 0 && x >= clipX1 && x <= clipX2 && y >= clipY1 && y <= clipY2) {
                graphics.m_280509_(x, y, x + 2, y + 2, color);
            }
            step++;

            // The loop stops only on reaching the exact end point, which the Bresenham steps
            // always do for integer ends.
            if (x == x2 && y == y2) break;
            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x += sx;
            }
            if (e2 < dx) {
                err += dx;
                y += sy;
            }
        }
    }

    /**
     * Linear search for the first capture point whose name matches case-insensitively. Returns
     * null when none matches.
     */
    private CapturePoint getPointByName(String name) {
        for (CapturePoint cp : ClientScoreboardState.getCapturePoints()) {
            if (cp.getName().equalsIgnoreCase(name)) {
                return cp;
            }
        }
        return null;
    }

    /**
     * Tells whether the given team is blocked from capturing a point. The render method uses it to
     * grey the point out and add a lock to its name.
     */
    private boolean isPointLocked(CapturePoint cp, TeamType team) {
        // Оборона: если идет штурм/защита и точка помечена запретом, то обороняющейся стороне ее не захватить снова
        TeamType attacking = ClientScoreboardState.getAttackingTeam();
        // Rule one: during an attack, any side other than the attacker is the defender. For the
        // defender, a point flagged against defence recapture is always locked.
        if (attacking != TeamType.NONE && team != TeamType.NONE && team != attacking) {
            if (cp.isPreventDefenseRecapture()) {
                return true; // Эта точка заблокирована для обороняющихся из-за запрета на переоборону
            }
        }

        // Цепочка: захватить можно только после захвата предыдущей в цепи
        if (!ClientScoreboardState.isLinearCapture()) return false;

        // Rule two, in linear mode: a point with a predecessor for this team stays locked until
        // that predecessor is owned by the team. A predecessor name that matches no point also
        // counts as locked. A point with no predecessor, or a team other than BLUE or RED, is
        // never locked by this rule.
        if (team == TeamType.BLUE) {
            String pred = cp.getBluePredecessor();
            if (!pred.isEmpty()) {
                CapturePoint predPoint = getPointByName(pred);
                // Блокируем, если предшественник еще не синий
                return predPoint == null || predPoint.getOwner() != TeamType.BLUE;
            }
        } else if (team == TeamType.RED) {
            String pred = cp.getRedPredecessor();
            if (!pred.isEmpty()) {
                CapturePoint predPoint = getPointByName(pred);
                // Блокируем, если предшественник еще не красный
                return predPoint == null || predPoint.getOwner() != TeamType.RED;
            }
        }
        return false;
    }

    /**
     * Draws a 1 px outline as four fills. Every edge lies inside the x..x+w, y..y+h box, so it can
     * sit flush on a filled rectangle of the same size.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Draws the left panel: up to six squad rows of the given team, then the create and leave
     * buttons pinned to the panel's bottom. All positions here must match the hit tests in the
     * click handler.
     */
    private void renderSquadPanel(GuiGraphics graphics, int x, int y, int w, int h, TeamType team, String currentSquadId, int mouseX, int mouseY) {
        graphics.m_280509_(x, y, x + w, y + h, 0xCC08080C);
        drawBorderBox(graphics, x, y, w, h, 0x11FFFFFF);

        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.map.active_squads").getString(), x + 10, y + 10, 0xFFFFAA00, false);
        graphics.m_280509_(x + 10, y + 21, x + w - 10, y + 22, 0x11FFFFFF);

        // Rows start 28 px below the panel top and step by 27 px (22 tall plus 5 gap). Row i sits
        // at startY + 27 × i.
        int startY = y + 28;
        int itemH = 22;
        int spacing = 5;

        List<Squad> teamSquads = new ArrayList<>();
        for (Squad s : ClientScoreboardState.getSquads()) {
            if (s.getTeam() == team) teamSquads.add(s);
        }

        // Exactly six slots are laid out and only the filled ones are drawn, so a team with more
        // squads shows just its first six here.
        for (int i = 0; i < 6; i++) {
            int currentY = startY + i * (itemH + spacing);
            if (i < teamSquads.size()) {
                Squad s = teamSquads.get(i);
                boolean isMySquad = s.getSquadId().equals(currentSquadId);
                
                // The player's own squad uses the team colour for border and text. Its fill is the
                // team RGB at 0x22 alpha.
                int bg = isMySquad ? (team.getColor() & 0x00FFFFFF | 0x22000000) : 0x08FFFFFF;
                int border = isMySquad ? team.getColor() : 0x11FFFFFF;
                int textCol = isMySquad ? team.getColor() : 0xFFDDDDDD;

                graphics.m_280509_(x + 5, currentY, x + w - 5, currentY + itemH, bg);
                drawBorderBox(graphics, x + 5, currentY, w - 10, itemH, border);

                String sName = s.getName();
                // "Отряд " is six characters, so substring(6) keeps only what follows. For "Отряд
                // 3" that is "3", which fills the translated default-name format.
                if (sName.startsWith("Отряд ")) {
                    String num = sName.substring(6);
                    sName = Component.m_237110_("gui.codmod.squad.default_name_format", num).getString();
                }
                String label = sName + " (" + s.getMembers().size() + ")";
                graphics.m_280056_(this.f_96547_, label, x + 12, currentY + 7, textCol, false);
            }
        }

        // Кнопка создания отряда
        int accentColor = team.getColor();
        if (team == TeamType.NONE) accentColor = 0xFFFFAA00;
        
        // The buttons are pinned to the bottom: with a screen height of 480 the panel is 420 tall
        // from y 30, so the create button sits at 408 and the leave button at 430.
        int btnY = y + h - 42;
        // Creating is shown as possible only while the team has no squad at all. Otherwise the
        // button is drawn dim and never highlights.
        boolean canCreate = teamSquads.isEmpty();
        boolean hoverCreate = canCreate && mouseX >= x + 5 && mouseX <= x + w - 5 && mouseY >= btnY && mouseY <= btnY + 18;
        int btnBg = canCreate ? (hoverCreate ? accentColor : 0xFF222224) : 0x11FFFFFF;
        
        graphics.m_280509_(x + 5, btnY, x + w - 5, btnY + 18, btnBg);
        graphics.m_280137_(this.f_96547_, Component.m_237115_("gui.codmod.map.create_squad").getString(), x + w / 2, btnY + 5, canCreate ? (hoverCreate ? 0xFF080808 : 0xFFFFFFFF) : 0xFF555558);

        // Кнопка выхода из отряда
        int leaveY = btnY + 22;
        // An empty squad id means the player is in no squad. The leave button then stays dim and
        // inactive.
        boolean inAnySquad = !currentSquadId.isEmpty();
        boolean hoverLeave = inAnySquad && mouseX >= x + 5 && mouseX <= x + w - 5 && mouseY >= leaveY && mouseY <= leaveY + 18;
        int leaveColor = inAnySquad ? (hoverLeave ? 0xFFFF2E2E : 0xFF552222) : 0x11FFFFFF;
        
        graphics.m_280509_(x + 5, leaveY, x + w - 5, leaveY + 18, leaveColor);
        graphics.m_280137_(this.f_96547_, Component.m_237115_("gui.codmod.map.leave_squad").getString(), x + w / 2, leaveY + 5, inAnySquad ? 0xFFFFFFFF : 0xFF666666);
    }

    /**
     * Handles mouse presses. A right click right of the panel opens the marker menu. A left click
     * goes first to the open menu, then to the squad rows, the create button and the leave button,
     * and falls through to starting a drag. Other buttons go to the base class.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int colW = 160;
        int padding = 15;

        // 1. ПКМ — контекстное меню
        if (button == 1 && mouseX > padding + colW + 15) {
            // The menu only opens when the click is right of x 190 (15 + 160 + 15), so
            // right-clicking the panel area does nothing here.
            Minecraft mc = Minecraft.m_91087_();
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));

            int mapW = this.f_96543_;
            int mapH = this.f_96544_;
            int centerX = mapW / 2;
            int centerY = mapH / 2;
            this.isMenuOpen = true;
            this.menuX = (int) mouseX;
            this.menuY = (int) mouseY;
            this.menuType = "MAIN";
            // Turns the click back into world coordinates. For example, at zoom 3, a click 90 px
            // right of centre is 30 blocks east of mapWorldCenterX.
            this.menuWorldX = mapWorldCenterX + (mouseX - centerX) / zoom;
            this.menuWorldZ = mapWorldCenterZ + (mouseY - centerY) / zoom;
            return true;
        }

        // 2. ЛКМ — контекстное меню ИЛИ панель отрядов ИЛИ драг
        if (button == 0) {
            // 2a. Обработка клика по контекстному меню
            if (this.isMenuOpen) {
                // These numbers must match the render method. The counts 7 and 5 are the
                // item-array lengths of MAIN and VEHICLES.
                int menuW = 110;
                int itemH = 16;
                int count = menuType.equals("MAIN") ? 7 : 5;
                int menuH = count * itemH + 8;

                int drawMenuX = menuX;
                int drawMenuY = menuY;
                if (drawMenuX + menuW > this.f_96543_) drawMenuX -= menuW;
                if (drawMenuY + menuH > this.f_96544_) drawMenuY -= menuH;

                if (mouseX >= drawMenuX && mouseX <= drawMenuX + menuW &&
                    mouseY >= drawMenuY && mouseY <= drawMenuY + menuH) {
                    // The index comes from the offset below the top padding, divided by 16. In the
                    // bottom padding strip, (count × 16 + 4) / 16 gives idx = count, which fails
                    // the range check, but the click is still consumed.
                    int idx = (int) ((mouseY - drawMenuY - 4) / itemH);
                    if (idx >= 0 && idx < count) handleMenuClick(idx);
                    return true;
                } else {
                    // A left click outside the menu closes it and then goes on to the panel checks
                    // and dragging, all in the same click.
                    this.isMenuOpen = false;
                }
            }

            // 2b. Обработка кликов по левой панели
            Minecraft mc = Minecraft.m_91087_();
            PlayerData localPd = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
            TeamType playerTeam = localPd != null ? localPd.getTeam() : TeamType.NONE;
            String playerSquadId = localPd != null ? localPd.getSquadId() : "";

            int leftX = padding;
            int leftW = colW;
            // padding + 15 is the panel top and 28 is the row offset, the same startY the panel
            // renderer uses.
            int squadY = padding + 15 + 28;
            int itemH = 22;
            int spacing = 5;

            // i. Список отрядов — присоединиться
            List<Squad> teamSquads = new ArrayList<>();
            // The same filter and order as the panel renderer, so row i here is the squad drawn in
            // row i. Rows past the sixth still get hit-tested, though nothing is drawn there.
            for (Squad s : ClientScoreboardState.getSquads()) {
                if (s.getTeam() == playerTeam) teamSquads.add(s);
            }
            for (int i = 0; i < teamSquads.size(); i++) {
                int currentY = squadY + i * (itemH + spacing);
                if (mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= currentY && mouseY <= currentY + itemH) {
                    Squad clickedSquad = teamSquads.get(i);
                    // Clicking your own squad is consumed without a request. Any other row sends a
                    // join request for that squad id.
                    if (!clickedSquad.getSquadId().equals(playerSquadId)) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                        NetworkHandler.sendToServer(new JoinSquadPacket(clickedSquad.getSquadId()));
                    }
                    return true;
                }
            }

            // ii. Кнопка создания отряда
            int panelH = this.f_96544_ - 2 * padding - 30;
            // Rebuilds the create button's Y from the panel height, matching btnY = y + h - 42 in
            // the panel renderer.
            int btnY = padding + 15 + panelH - 42;
            if (mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= btnY && mouseY <= btnY + 18) {
                boolean hasSquad = false;
                for (Squad s : ClientScoreboardState.getSquads()) {
                    if (s.getTeam() == playerTeam) { hasSquad = true; break; }
                }
                // Creation is requested only when the team has no squad, as the dim button shows.
                // Otherwise a low-pitched click plays instead.
                if (!hasSquad) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                    // The default name counts squads of every team, not just this one. With three
                    // squads already on the scoreboard, the request is "Отряд 4".
                    NetworkHandler.sendToServer(new CreateSquadPacket("Отряд " + (ClientScoreboardState.getSquads().size() + 1)));
                } else {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 1.0f, 0.5f));
                }
                return true;
            }

            // iii. Кнопка выхода из отряда
            int leaveY = btnY + 22;
            // The leave button only reacts while the player is in a squad. Leaving is sent as a
            // join request with an empty squad id.
            boolean inAnySquad = !playerSquadId.isEmpty();
            if (inAnySquad && mouseX >= leftX + 5 && mouseX <= leftX + leftW - 5 && mouseY >= leaveY && mouseY <= leaveY + 18) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                NetworkHandler.sendToServer(new JoinSquadPacket(""));
                return true;
            }

            // 2c. Перемещение карты (драг) — если клик не попал ни в меню, ни в элементы панели
            isDragging = true;
            // Reached by any left click that hit nothing above, including ones right after the
            // menu was closed by clicking away.
            lastDragMouseX = mouseX;
            lastDragMouseY = mouseY;
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Carries out the menu item at the given index. The index order follows the item arrays in the
     * render method, and the label strings sent match its icon switch. Submenu items switch
     * menuType and keep the menu open; marker items send an AddMarkerPacket at the stored
     * right-click world point and close the menu.
     */
    private void handleMenuClick(int idx) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));

        // In MAIN, index 1 ("ТЕХНИКА ➔") only switches to the vehicle list. Every other index
        // sends a marker.
        if (menuType.equals("MAIN")) {
            switch (idx) {
                case 0 -> {
                    // ВРАГ
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "ВРАГ"));
                    isMenuOpen = false;
                }
                case 1 -> {
                    // ТЕХНИКА ➔
                    menuType = "VEHICLES";
                }
                case 2 -> {
                    // СНАЙПЕР
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "СНАЙПЕР"));
                    isMenuOpen = false;
                }
                case 3 -> {
                    // ОПАСНОСТЬ
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "ОПАСНОСТЬ"));
                    isMenuOpen = false;
                }
                case 4 -> {
                    // СБОР
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "СБОР"));
                    isMenuOpen = false;
                }
                case 5 -> {
                    // АТАКОВАТЬ
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "АТАКОВАТЬ"));
                    isMenuOpen = false;
                }
                case 6 -> {
                    // ОБОРОНЯТЬ
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "ОБОРОНЯТЬ"));
                    isMenuOpen = false;
                }
            }
        } else if (menuType.equals("VEHICLES")) {
            switch (idx) {
                case 0 -> {
                    // НАЗАД
                    menuType = "MAIN";
                }
                case 1 -> {
                    // ТАНК
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "ТАНК"));
                    isMenuOpen = false;
                }
                case 2 -> {
                    // БМП
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "БМП"));
                    isMenuOpen = false;
                }
                case 3 -> {
                    // ВЕРТОЛЕТ
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "ВЕРТОЛЕТ"));
                    isMenuOpen = false;
                }
                case 4 -> {
                    // ДЖИП
                    NetworkHandler.sendToServer(new AddMarkerPacket(menuWorldX, menuWorldZ, "ДЖИП"));
                    isMenuOpen = false;
                }
            }
        }
    }

    /**
     * Any left release ends panning, even if no drag was started.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            isDragging = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * While dragging, the centre moves against the mouse so the terrain follows the cursor. At
     * zoom 3, a 30 px drag to the right moves the centre 10 blocks west. Any drag also closes the
     * menu, since its stored world point would no longer sit under it.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            this.isMenuOpen = false;
            // Only the centre changes here. The texture is rebuilt later by the render method's
            // 180-block check, not during the drag.
            mapWorldCenterX -= dragX / zoom;
            mapWorldCenterZ -= dragY / zoom;
            this.lastDragMouseX = mouseX;
            this.lastDragMouseY = mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Each scroll unit changes zoom by 0.5, kept within 1.0–8.0. For example, 3.0 becomes 3.5 on
     * one step up, and scrolling past 8.0 stays at 8.0. The menu is closed because its on-screen
     * spot no longer matches its world point. This always returns true, so the base class never
     * sees the scroll.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        zoom = Math.max(1.0, Math.min(8.0, zoom + delta * 0.5));
        this.isMenuOpen = false;
        return true;
    }

    /**
     * Frees the texture and releases its registered name. It also clears the field, so a second
     * call does nothing more before passing on to the base class.
     */
    @Override
    public void m_7861_() {
        if (this.mapTexture != null) {
            this.mapTexture.close();
            Minecraft.m_91087_().m_91097_().m_118513_(this.mapTextureLocation);
            this.mapTexture = null;
        }
        super.m_7861_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
