/*
 * Replaces two vanilla HUD overlays on the client: the player list becomes a two-team scoreboard
 * panel, and the hotbar becomes a dark, team-tinted strip. The Pre overlay handler cancels both
 * vanilla overlays and draws the replacements, then posts a Post event for the hotbar by hand so
 * that onRenderGuiOverlayPost still runs and draws the stacked notifications under the top of the
 * screen. Player rows, kills, tickets and match state are read from ClientScoreboardState on each
 * frame, and notifications come from ClientNotificationManager. drawBorderBox is shared by every
 * panel to outline rectangles.
 */
package com.quaderia.codmod.client.renderer;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientNotificationManager;
import com.quaderia.codmod.client.ClientScoreboardState;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Modern Call of Duty-style tactical scoreboard and HUD Renderer.
 * Replaces the vanilla tab list and hotbar overlays and draws tactical notifications.
 */
@Mod.EventBusSubscriber(modid = "codmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ScoreboardRenderer {

    /**
     * Dispatches on the overlay id: the player list overlay is always cancelled, but the custom
     * board is only drawn while the checked key flag holds and a local player exists. So with the
     * key up, nothing is shown in its place.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay().id() == VanillaGuiOverlay.PLAYER_LIST.id()) {
            event.setCanceled(true); // Cancel vanilla tab list rendering
            Minecraft mc = Minecraft.m_91087_();
            // The null check on the local player matters beyond this line, because
            // renderTeamColumn reads the local player's UUID without checking it again.
            if (mc.f_91066_.f_92099_.m_90857_() && mc.f_91074_ != null) {
                renderCodScoreboard(event.getGuiGraphics(), mc);
            }
        } else if (event.getOverlay().id() == VanillaGuiOverlay.HOTBAR.id()) {
            // The hotbar is cancelled even when the GUI is hidden. The manual Post event below the
            // if is posted either way, so notifications keep drawing while the custom hotbar
            // itself is skipped.
            event.setCanceled(true);
            Minecraft mc = Minecraft.m_91087_();
            // Hide the hotbar overlay while the GUI is hidden (F1)
            if (mc.f_91074_ != null && !mc.f_91066_.f_92062_) {
                renderCustomHotbar(event.getGuiGraphics(), mc);
            }
            // Post the Post event for the cancelled hotbar overlay
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(event.getWindow(), event.getGuiGraphics(), event.getPartialTick(), event.getOverlay()));
        }
    }

    /**
     * Builds a 182 by 22 strip of nine 20-pixel slots, centred horizontally and flush with the
     * bottom edge. It highlights the selected slot in the player's team colour and then draws each
     * non-empty stack with its count and durability overlay.
     */
    private static void renderCustomHotbar(GuiGraphics graphics, Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        // For a scaled width of 480, hotbarX is 240 - 91 = 149, so the strip spans 149 to 331.
        int hotbarX = width / 2 - 91;
        int hotbarY = height - 22;

        PlayerData pd = ClientScoreboardState.getPlayerStats(player.m_20148_());
        // Players with no stats entry yet are treated as TeamType.NONE and get the orange fallback
        // below.
        TeamType playerTeam = pd != null ? pd.getTeam() : TeamType.NONE;

        int barW = 182;
        int barH = 22;

        // 1. Draw translucent dark background
        graphics.m_280509_(hotbarX, hotbarY, hotbarX + barW, hotbarY + barH, 0xAA08080C); // Dark base

        // 2. Draw faint white border
        drawBorderBox(graphics, hotbarX, hotbarY, barW, barH, 0x22FFFFFF);

        // Draw slot dividers
        for (int i = 1; i < 9; i++) {
            // Dividers sit at offsets 20, 40 … 160, between the nine slots; the outer edges come
            // from the border box instead.
            int dx = hotbarX + i * 20;
            graphics.m_280509_(dx, hotbarY, dx + 1, hotbarY + barH, 0x15FFFFFF); // Faint white inner edges
        }

        int activeSlot = player.m_150109_().f_35977_;
        // The selected slot index maps straight to a 20-pixel column, e.g. slot 3 at hotbarX 149
        // gives selX 209.
        int selX = hotbarX + (activeSlot * 20);

        // Team colors
        int teamCol = playerTeam.getColor();
        // For NONE the colour from getColor is replaced, so the selection highlight never uses the
        // NONE colour.
        if (playerTeam == TeamType.NONE) {
            teamCol = 0xFFFFAA00; // Orange fallback when no team
        }

        // 3. Draw selection indicator in the team color
        graphics.m_280509_(selX, hotbarY, selX + 20, hotbarY + barH, 0x25000000 | (teamCol & 0xFFFFFF)); // translucent team overlay
        // The translucent fill above and the outer glow below keep only the RGB of teamCol and
        // substitute their own alpha byte. For example, orange 0xFFFFAA00 becomes 0x25FFAA00 for
        // the fill and 0x33FFAA00 for the glow, which sits one pixel outside the 20-pixel solid
        // border.
        drawBorderBox(graphics, selX, hotbarY, 20, barH, teamCol); // solid team border
        // Draw outer glow
        drawBorderBox(graphics, selX - 1, hotbarY - 1, 22, barH + 2, 0x33000000 | (teamCol & 0xFFFFFF));

        // 4. Render Slots Contents & Overlay Stacks
        for (int i = 0; i < 9; i++) {
            // Items are inset 2 pixels from the slot's left edge and 3 from the top, so a 16-pixel
            // icon sits inside the 20 by 22 cell.
            int slotX = hotbarX + i * 20 + 2;
            int slotY = hotbarY + 3;

            // Only indices 0 to 8 of the inventory list are read here, the nine hotbar positions.
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (!stack.m_41619_()) {
                graphics.m_280480_(stack, slotX, slotY);
                // Also render standard stacking counts and durability bars
                graphics.m_280370_(mc.f_91062_, stack, slotX, slotY);
            }
        }
    }


    /**
     * Runs for the Post event that the Pre handler posts after cancelling the hotbar, so
     * notifications are layered after the custom hotbar.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlayPost(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay().id() == VanillaGuiOverlay.HOTBAR.id()) {
            renderNotifications(event.getGuiGraphics(), Minecraft.m_91087_());
        }
    }

    /**
     * Stacks every active notification as a 240 by 32 panel centred horizontally, starting at y
     * 30. Each panel gets a fade and slide derived from its tick counters, and a panel whose
     * computed alpha is zero is skipped.
     */
    private static void renderNotifications(GuiGraphics graphics, Minecraft mc) {
        List<ClientNotificationManager.TacticalNotification> list = ClientNotificationManager.getActiveNotifications();
        if (list.isEmpty()) return;

        int width = mc.m_91268_().m_85445_();

        int x = width / 2 - 120;
        int startY = 30;
        int itemH = 32;
        int spacing = 5;

        for (int i = 0; i < list.size(); i++) {
            ClientNotificationManager.TacticalNotification n = list.get(i);

            // Panels step down by 37 pixels, so index 2 starts at 30 + 2 * 37 = 104 before any
            // slide offset.
            int y = startY + i * (itemH + spacing);

            float alpha = 1.0f;
            // Age counts up from 0 as ticksRemaining falls. With maxTicks 100 and ticksRemaining
            // 96, age is 4 and t is 0.5: the panel is drawn 5 pixels above its slot at half alpha.
            // In the last 10 ticks, for example ticksRemaining 5, the alpha is 0.5 with no slide.
            int age = n.maxTicks - n.ticksRemaining;
            if (age < 8) {
                float t = age / 8.0f;
                y -= (1.0f - t) * 10; // Slides down 10 pixels into place
                alpha = t;
            } else if (n.ticksRemaining < 10) {
                alpha = n.ticksRemaining / 10.0f;
            }

            // At age 0 the alpha is 0, so the freshly added panel is skipped on that frame. The
            // mask keeps the value to one byte before it is shifted into the colour's top bits.
            int alphaInt = ((int) (alpha * 255.0f)) & 0xFF;
            if (alphaInt <= 0) continue;

            // Colors with alpha
            int bg = ((alphaInt * 220 / 255) << 24) | 0x08080C; // Ultra Dark Slate Base
            // Each layer scales the shared alpha by its own maximum. At alphaInt 127 the
            // background alpha is 127 * 220 / 255 = 109 and the border alpha is 127 * 40 / 255 =
            // 19, while the accent line uses the full 127.
            int border = ((alphaInt * 40 / 255) << 24) | 0xFFFFFF; // Subtle inner precision borders
            int accent = (alphaInt << 24) | (n.color & 0xFFFFFF); // Accent line match

            // Background panel
            graphics.m_280509_(x, y, x + 240, y + itemH, bg);
            drawBorderBox(graphics, x, y, 240, itemH, border);

            // Accent line along the bottom edge
            graphics.m_280509_(x, y + itemH - 2, x + 240, y + itemH, accent);

            int titleCol = (alphaInt << 24) | 0xFFFFFF;
            int subCol = (alphaInt << 24) | 0xDDDDDD;

            // Both lines are centred on width / 2, which is also the panel centre because the
            // panel starts 120 pixels left of it and is 240 wide.
            graphics.m_280137_(mc.f_91062_, n.title, width / 2, y + 6, titleCol);
            graphics.m_280137_(mc.f_91062_, n.subtitle, width / 2, y + 18, subCol);
        }
    }

    /**
     * Draws a 580 by 240 panel centred on screen and raised 10 pixels. The header shows match
     * state, the team sizes around a VS label, and a kill-share bar; below it, two team columns
     * are filled by renderTeamColumn.
     */
    private static void renderCodScoreboard(GuiGraphics graphics, Minecraft mc) {
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        // Layout boundaries
        int sbWidth = 580;
        int sbHeight = 240;
        // For a 640 by 360 screen, x1 is 30, x2 is 610, y1 is (360 - 240) / 2 - 10 = 50 and y2 is
        // 290.
        int x1 = (width - sbWidth) / 2;
        int x2 = x1 + sbWidth;
        int y1 = (height - sbHeight) / 2 - 10;
        int y2 = y1 + sbHeight;

        // 1. Draw panel background
        graphics.m_280509_(x1, y1, x2, y2, 0xDD0A0B0E); // Deep dark slate background base
        drawBorderBox(graphics, x1, y1, sbWidth, sbHeight, 0x11FFFFFF); // Subtle thin border

        // Header Panel Background
        int headerHeight = 35;
        graphics.m_280509_(x1 + 1, y1 + 1, x2 - 1, y1 + headerHeight, 0xFC050508); // Near-black header
        graphics.m_280509_(x1 + 1, y1 + headerHeight, x2 - 1, y1 + headerHeight + 1, 0x11FFFFFF); // inner horizontal separator

        // 2. Calculate and Sort Teams by Kill Count
        List<PlayerData> allPlayers = ClientScoreboardState.getPlayers();
        // Each team list is sorted by kills, highest first; players on any other team, such as
        // NONE, appear in neither column.
        List<PlayerData> blueTeam = allPlayers.stream()
                .filter(p -> p.getTeam() == TeamType.BLUE)
                .sorted((p1, p2) -> Integer.compare(p2.getKills(), p1.getKills()))
                .collect(Collectors.toList());
        List<PlayerData> redTeam = allPlayers.stream()
                .filter(p -> p.getTeam() == TeamType.RED)
                .sorted((p1, p2) -> Integer.compare(p2.getKills(), p1.getKills()))
                .collect(Collectors.toList());

        // These sums drive both the split of the progress bar and the kill totals shown in each
        // column header.
        int blueKills = blueTeam.stream().mapToInt(PlayerData::getKills).sum();
        int redKills = redTeam.stream().mapToInt(PlayerData::getKills).sum();

        // 3. Draw Premium Tactical Header Info
        Component matchState = ClientScoreboardState.isMatchStarted() 
                ? Component.m_237115_("gui.codmod.scoreboard.match_active") 
                : Component.m_237115_("gui.codmod.scoreboard.match_waiting");
        graphics.m_280056_(mc.f_91062_, matchState.getString(), x1 + 15, y1 + 8, 0xFFAAAAAA, false);

        // Draw score (Blue: blueTeam.size() vs Red: redTeam.size())
        String blueScoreStr = String.valueOf(blueTeam.size());
        // The numbers beside VS are the player counts of each team, not their kills.
        String redScoreStr = String.valueOf(redTeam.size());
        String vsStr = Component.m_237115_("gui.codmod.scoreboard.vs").getString();

        int blueScoreWidth = mc.f_91062_.m_92895_(blueScoreStr);
        int vsWidth = mc.f_91062_.m_92895_(vsStr);

        // The blue number is placed so it ends 5 pixels left of VS, and the red one starts 5
        // pixels right of it. With vsWidth 12 and blueScoreWidth 6, blue starts at centre - 17, VS
        // at centre - 6 and red at centre + 11.
        int centerSBX = x1 + sbWidth / 2;
        
        // Render colored team scores with sleek styling
        graphics.m_280056_(mc.f_91062_, blueScoreStr, centerSBX - (blueScoreWidth + vsWidth / 2 + 5), y1 + 8, 0xFF00D0FF, true);
        graphics.m_280056_(mc.f_91062_, vsStr, centerSBX - vsWidth / 2, y1 + 8, 0xFFAAAAAA, true); // Gray 'VS'
        graphics.m_280056_(mc.f_91062_, redScoreStr, centerSBX + (vsWidth / 2 + 5), y1 + 8, 0xFFFF2E2E, true);

        // Draw Dynamic Dual-Color Progress Bar beneath the score
        int barWidth = 140;
        int barHeight = 2;
        int barX = centerSBX - barWidth / 2;
        int barY = y1 + 22;
        graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF222224); // Dark background progress bar

        int totalKills = blueKills + redKills;
        // With no kills on either side, the ratio would divide by zero, so the bar is split 70 /
        // 70 instead.
        if (totalKills == 0) {
            // Equal split
            graphics.m_280509_(barX, barY, barX + barWidth / 2, barY + barHeight, 0xFF00D0FF); // Blue
            graphics.m_280509_(barX + barWidth / 2, barY, barX + barWidth, barY + barHeight, 0xFFFF2E2E); // Red
        } else {
            float blueRatio = (float) blueKills / totalKills;
            // Blue 3 kills and red 1 give a ratio of 0.75 and a blue width of 105, so red fills
            // the remaining 35 pixels; the cast truncates any fraction in red's favour.
            int blueBarWidth = (int) (barWidth * blueRatio);
            graphics.m_280509_(barX, barY, barX + blueBarWidth, barY + barHeight, 0xFF00D0FF);
            graphics.m_280509_(barX + blueBarWidth, barY, barX + barWidth, barY + barHeight, 0xFFFF2E2E);
        }

        // 4. Draw Team Listings
        int tableY = y1 + headerHeight + 10;
        // (580 - 30) / 2 = 275 per column. Blue starts at x1 + 10, red at x1 + 295, and red ends
        // at x1 + 570, leaving 10 pixels on each outer side.
        int tableWidth = (sbWidth - 30) / 2;

        int blueTickets = ClientScoreboardState.getBlueTickets();
        int redTickets = ClientScoreboardState.getRedTickets();

        Component blueTitle = Component.m_237110_("gui.codmod.scoreboard.blue_title", String.valueOf(blueTickets));
        Component redTitle = Component.m_237110_("gui.codmod.scoreboard.red_title", String.valueOf(redTickets));

        // Blue Team column
        renderTeamColumn(graphics, mc, x1 + 10, tableY, tableWidth, blueTitle, TeamType.BLUE, blueTeam, blueKills);
        
        // Red Team column
        renderTeamColumn(graphics, mc, centerSBX + 5, tableY, tableWidth, redTitle, TeamType.RED, redTeam, redKills);
    }

    /**
     * Draws one team's title and kill total, a column header row, and exactly ten 15-pixel rows.
     * Rows are filled from the sorted player list in order, and dashes fill the rest, so players
     * past the tenth are not shown.
     */
    private static void renderTeamColumn(GuiGraphics graphics, Minecraft mc, int x, int y, int width, Component teamTitle, TeamType team, List<PlayerData> players, int totalKills) {
        // Draw Header (Title and Kills)
        int titleColor = team.getColor();
        graphics.m_280056_(mc.f_91062_, teamTitle.getString(), x + 5, y, titleColor, true);
        
        Component killsSummary = Component.m_237110_("gui.codmod.scoreboard.kills_summary", String.valueOf(totalKills));
        // The summary is right-aligned by measuring its rendered width and placing it 5 pixels
        // inside the column's right edge.
        int summaryWidth = mc.f_91062_.m_92895_(killsSummary.getString());
        graphics.m_280056_(mc.f_91062_, killsSummary.getString(), x + width - summaryWidth - 5, y, 0xFF888888, true);

        // Draw Sleek divider below header
        int lineY = y + 12;
        graphics.m_280509_(x, lineY, x + width, lineY + 1, 0x11FFFFFF);

        // Draw columns header titles
        int headerY = lineY + 5;
        graphics.m_280056_(mc.f_91062_, Component.m_237115_("gui.codmod.scoreboard.soldier").getString(), x + 5, headerY, 0xFFAAAAAA, true);
        
        // Columns are laid out from the right. For a 275-wide column, ping is at x + 250, wallet
        // at x + 195, deaths at x + 170 and kills at x + 145.
        int pingX = x + width - 25;
        int walletX = pingX - 55;
        int deathsX = walletX - 25;
        int killsX = deathsX - 25;

        graphics.m_280056_(mc.f_91062_, Component.m_237115_("gui.codmod.scoreboard.kills_abbr").getString(), killsX, headerY, 0xFFAAAAAA, true);
        graphics.m_280056_(mc.f_91062_, Component.m_237115_("gui.codmod.scoreboard.deaths_abbr").getString(), deathsX, headerY, 0xFFAAAAAA, true);
        graphics.m_280056_(mc.f_91062_, "₽", walletX, headerY, 0xFFAAAAAA, true);
        graphics.m_280056_(mc.f_91062_, Component.m_237115_("gui.codmod.scoreboard.ping").getString(), pingX, headerY, 0xFFAAAAAA, true);

        // Player rows (Standard Cap: 10 Rows)
        int rowY = headerY + 12;
        // Relies on the caller having checked that the local player is non-null before drawing the
        // scoreboard.
        UUID localPlayerUUID = mc.f_91074_.m_20148_();

        // Each row band runs from currentY - 2 to currentY + 11, 13 pixels tall, which matches the
        // 13-pixel height passed for the banner.
        for (int i = 0; i < 10; i++) {
            int currentY = rowY + i * 15;
            
            // Alternating row stripe
            int rowBgColor = (i % 2 == 0) ? 0x0AFFFFFF : 0xFFFFFF;
            graphics.m_280509_(x, currentY - 2, x + width, currentY + 11, rowBgColor);
            
            if (i < players.size()) {
                PlayerData p = players.get(i);
                boolean isLocal = p.getUuid().equals(localPlayerUUID);

                // Render custom player Banner as background of row (if selected)
                String bannerTex = p.getBannerTexturePath();
                // A banner name without the .png suffix gets it appended, and it is resolved under
                // textures/gui/banners in the codmod namespace. An empty or null name takes the
                // plain fill path instead.
                if (bannerTex != null && !bannerTex.isEmpty()) {
                    if (!bannerTex.endsWith(".png")) {
                        bannerTex = bannerTex + ".png";
                    }
                    ResourceLocation bLoc = new ResourceLocation("codmod", "textures/gui/banners/" + bannerTex);
                    graphics.m_280411_(bLoc, x, currentY - 2, width, 13, 0, 0, 256, 32, 256, 32);
                } else {
                    // Fallback row draw if no banner
                    graphics.m_280509_(x, currentY - 2, x + width, currentY + 11, rowBgColor);
                }

                // Highlight current local user row
                if (isLocal) {
                    // The local player's row gets a tint in the team's RGB at alpha 0x22 over the
                    // banner, plus a solid 2-pixel strip at its left edge.
                    graphics.m_280509_(x, currentY - 2, x + width, currentY + 11, 0x22000000 | (team.getColor() & 0xFFFFFF));
                    graphics.m_280509_(x, currentY - 2, x + 2, currentY + 11, team.getColor());
                }

                int nameX = x + 5;

                // Draw Badge Icon if any is equipped
                String badgePath = p.getBadgeIconPath();
                if (badgePath != null && !badgePath.isEmpty()) {
                    if (!badgePath.endsWith(".png")) {
                        badgePath = badgePath + ".png";
                    }
                    ResourceLocation badgeLoc = new ResourceLocation("codmod", "textures/gui/badges/" + badgePath);
                    graphics.m_280163_(badgeLoc, x + 3, currentY - 1, 0, 0, 10, 10, 10, 10);
                    nameX += 12; // Offset name text to make space for the badge icon
                }

                // Name & Short Title Prefix
                String titlePrefix = p.getShortTitle();
                // For the local player, the section-sign code colours the name and the you tag in
                // yellow. Both branches put the short title prefix in front, and the prefix is
                // concatenated as is.
                String nameStr = titlePrefix + (isLocal ? "§e" + p.getName() + " " + Component.m_237115_("gui.codmod.scoreboard.you_tag").getString() : p.getName());
                
                // Truncate name if too long
                int maxAllowedWidth = killsX - (nameX + 5);
                // Without a badge, the name may span killsX - (x + 10) = 135 pixels in a 275-wide
                // column, or 123 with a badge. Longer names are cut to 8 pixels less than that
                // before the ellipsis is appended, leaving room for it.
                if (mc.f_91062_.m_92895_(nameStr) > maxAllowedWidth) {
                    nameStr = mc.f_91062_.m_92834_(nameStr, maxAllowedWidth - 8) + "…";
                }
                graphics.m_280056_(mc.f_91062_, nameStr, nameX, currentY, 0xFFFFFFFF, true);

                // Stats formatted and colored for readability
                String kStr = String.valueOf(p.getKills());
                String dStr = String.valueOf(p.getDeaths());
                String wStr = Component.m_237110_("gui.codmod.buy.price", String.valueOf(p.getBalance())).getString();
                
                // Get ping using player info from client connection
                PlayerInfo info = mc.m_91403_().m_104949_(p.getUuid());
                // Players with no entry in the client connection's player info show a latency of
                // 0.
                String pStr = Component.m_237110_("gui.codmod.scoreboard.latency", String.valueOf(info != null ? info.m_105330_() : 0)).getString();

                graphics.m_280056_(mc.f_91062_, kStr, killsX, currentY, 0xFFE0E0E0, true);
                graphics.m_280056_(mc.f_91062_, dStr, deathsX, currentY, 0xFFE0E0E0, true);
                graphics.m_280056_(mc.f_91062_, wStr, walletX, currentY, 0xFF55FF55, true); // Green wallet balance
                graphics.m_280056_(mc.f_91062_, pStr, pingX, currentY, 0xFFAAAAAA, true); // Gray ping
            } else {
                // Render dashes for empty placeholder rows
                graphics.m_280056_(mc.f_91062_, "-", x + 5, currentY, 0xFF444444, false);
                // Empty rows still draw a dash under every column, so the table keeps its full
                // ten-row height.
                graphics.m_280056_(mc.f_91062_, "-", killsX, currentY, 0xFF444444, false);
                graphics.m_280056_(mc.f_91062_, "-", deathsX, currentY, 0xFF444444, false);
                graphics.m_280056_(mc.f_91062_, "-", walletX, currentY, 0xFF444444, false);
                graphics.m_280056_(mc.f_91062_, "-", pingX, currentY, 0xFF444444, false);
            }
        }
    }

    // Draws a one-pixel rectangle outline
    private static void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        // Draws four 1-pixel strips covering the outer edge of the w by h box; the corner pixels
        // are filled twice.
        graphics.m_280509_(x, y, x + w, y + 1, color);         // Top border
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color); // Bottom border
        graphics.m_280509_(x, y, x + 1, y + h, color);         // Left border
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color); // Right border
    }
}
