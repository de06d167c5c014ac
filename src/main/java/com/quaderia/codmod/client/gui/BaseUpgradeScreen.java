/*
 * Client screen that shows the player's team base upgrades as a dependency tree of cards on a
 * canvas the player can pan and zoom, and lets them request a purchase from the server. The team
 * is read once in init. Each render frame then reloads that team's XP and purchased-upgrade list
 * from ClientScoreboardState, filters the upgrade list and lays the cards out with
 * getAutoPosition. The click handler repeats the same filter, canvas bounds and card and button
 * geometry, so its hit tests match what was drawn. A left click on a buy button sends
 * BuyBaseUpgradePacket; a left click elsewhere in the canvas starts a drag that the drag handler
 * turns into clamped scrolling until release, and the mouse wheel sets the zoom.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.BuyBaseUpgradePacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.BaseUpgrade;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

public class BaseUpgradeScreen extends Screen {
    /**
     * Fixed window size; init centres it, e.g. on an 854x480 screen xStart = (854-480)/2 = 187 and
     * yStart = (480-260)/2 = 110.
     */
    private final int guiWidth = 480;
    private final int guiHeight = 260;

    /**
     * Set only in init; render and the click handler both derive the canvas rectangle from these.
     */
    private int xStart;
    private int yStart;

    // Canvas scrolling & zooming
    private double scrollX = 20;
    /**
     * Pan offset in canvas units, applied after the zoom scale, so one unit moves zoom pixels on
     * screen.
     */
    private double scrollY = 20;
    private double zoom = 1.0;
    /**
     * Set only by a left click inside the canvas that misses every button, and cleared on
     * left-button release.
     */
    private boolean isDragging = false;
    private double lastDragX = 0;
    private double lastDragY = 0;

    /**
     * Stays NONE unless init finds stats for the local player; with NONE only team-neutral
     * upgrades are listed and the click handler refuses to send purchases.
     */
    private TeamType playerTeam = TeamType.NONE;
    private int baseXP = 0;
    /**
     * Replaced on every render frame, so the click handler works from the values of the last frame
     * drawn.
     */
    private List<String> teamPurchasedUpgrades = new ArrayList<>();

    // Simple data class for auto-calculated positions
    private static class AutoPos {
        final int x;
        final int y;
        AutoPos(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public BaseUpgradeScreen() {
        super(Component.m_237115_("gui.codmod.base.window_title"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.xStart = (this.f_96543_ - guiWidth) / 2;
        this.yStart = (this.f_96544_ - guiHeight) / 2;
        
        // Reset scroll and zoom
        this.scrollX = 20;
        this.scrollY = 20;
        this.zoom = 1.0;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // A missing player or missing stats leaves playerTeam as it was, which is NONE for a
            // new screen.
            PlayerData stats = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
            if (stats != null) {
                this.playerTeam = stats.getTeam();
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Sync current data
        if (playerTeam == TeamType.BLUE) {
            this.baseXP = ClientScoreboardState.getBlueBaseXP();
            this.teamPurchasedUpgrades = ClientScoreboardState.getBluePurchasedUpgrades();
        } else if (playerTeam == TeamType.RED) {
            this.baseXP = ClientScoreboardState.getRedBaseXP();
            this.teamPurchasedUpgrades = ClientScoreboardState.getRedPurchasedUpgrades();
        } else {
            this.baseXP = 0;
            this.teamPurchasedUpgrades = new ArrayList<>();
        }

        // Draw background shadow
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA08080C);

        // Window body
        graphics.m_280509_(xStart, yStart, xStart + guiWidth, yStart + guiHeight, 0xFF0D0E12);

        // Colored top edge based on team
        int teamColor = playerTeam.getColor();
        // NONE gets a fixed amber accent in place of its team colour; every later use of teamColor
        // (header, borders, connectors, tooltip) follows this.
        if (playerTeam == TeamType.NONE) {
            teamColor = 0xFFFFAA00; // Amber for players without a team
        }

        // Sleek border box
        drawBorderBox(graphics, xStart, yStart, guiWidth, guiHeight, 0x1AFFFFFF);

        // Top header line (team-colored)
        graphics.m_280509_(xStart, yStart, xStart + guiWidth, yStart + 2, teamColor);
        graphics.m_280509_(xStart + 1, yStart + 2, xStart + guiWidth - 1, yStart + 35, 0xFF14151B); // Header fill
        graphics.m_280509_(xStart + 1, yStart + 35, xStart + guiWidth - 1, yStart + 36, 0x15FFFFFF);

        // Headings
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.base.header"), xStart + 12, yStart + 14, 0xFFFFFFFF, false);

        // Vertical separator
        graphics.m_280056_(this.f_96547_, "|", xStart + 115, yStart + 14, 0x33FFFFFF, false);

        // Available Resource Points bank
        Component resourceXPText = Component.m_237110_("gui.codmod.base.resources", String.valueOf(this.baseXP));
        graphics.m_280614_(this.f_96547_, resourceXPText, xStart + 125, yStart + 14, 0xFFCCCCCC, false);

        // Canvas boundary
        int canvasX = xStart + 12;
        int canvasY = yStart + 45;
        int canvasWidth = guiWidth - 24;
        int canvasHeight = 200;

        // Filter team options
        List<BaseUpgrade> allUpgrades = ClientScoreboardState.getBaseUpgrades();
        // Keeps upgrades open to everyone (allowed team NONE) plus those for the player's own
        // team; a teamless player sees only the neutral ones.
        List<BaseUpgrade> teamUpgrades = new ArrayList<>();
        for (BaseUpgrade bu : allUpgrades) {
            if (bu.getAllowedTeam() == TeamType.NONE || bu.getAllowedTeam() == playerTeam) {
                teamUpgrades.add(bu);
            }
        }

        // Start clip mask for scrollable zoomable canvas
        graphics.m_280588_(canvasX, canvasY, canvasX + canvasWidth, canvasY + canvasHeight);

        // Push, move to the canvas origin, scale, then shift by the scroll offset, so screen x =
        // canvasX + zoom * (localX + scrollX); the local mouse maths below inverts exactly this,
        // and the pop near the end of render must pair with this push.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(canvasX, canvasY, 0.0F);
        graphics.m_280168_().m_85841_((float)zoom, (float)zoom, 1.0f);
        graphics.m_280168_().m_85837_(scrollX, scrollY, 0.0);

        // Column pitch 180 minus card width 145 leaves a 35-pixel gap for connectors; row pitch 65
        // minus height 40 leaves 25 between rows.
        int boxWidth = 145;
        int boxHeight = 40;
        int spacingX = 180;
        int spacingY = 65;

        // 1. Draw prerequisite technical tree connectors
        for (BaseUpgrade bu : teamUpgrades) {
            // A connector is drawn only when the parent is in the filtered list; a dependency on
            // an id that is missing or belongs to the other team draws none.
            if (!bu.getDependencyId().isEmpty()) {
                BaseUpgrade parent = null;
                for (BaseUpgrade p : teamUpgrades) {
                    if (p.getId().equals(bu.getDependencyId())) {
                        parent = p;
                        break;
                    }
                }
                if (parent != null) {
                    AutoPos parentPos = getAutoPosition(parent, teamUpgrades);
                    AutoPos buPos = getAutoPosition(bu, teamUpgrades);

                    // Lines run from the parent's right edge to the child's left edge at
                    // mid-height; parent cell (0,0) and child cell (1,2) give start (145,20), end
                    // (180,150) and midX 162.
                    int startX = parentPos.x * spacingX + boxWidth;
                    int startY = parentPos.y * spacingY + (boxHeight / 2);
                    int endX = buPos.x * spacingX;
                    int endY = buPos.y * spacingY + (boxHeight / 2);
                    
                    int midX = startX + (endX - startX) / 2;

                    // Check if parent is unlocked
                    boolean parentUnlocked = teamPurchasedUpgrades.contains(parent.getId());
                    // Unlocked parents keep the team RGB at alpha 0x80; otherwise a faint white.
                    int connectorColor = parentUnlocked ? (teamColor & 0x00FFFFFF | 0x80000000) : 0x22FFFFFF;

                    // Draw elbow-shaped links
                    graphics.m_280509_(startX, startY, midX + 1, startY + 1, connectorColor);
                    graphics.m_280509_(midX, startY, midX + 1, endY + 1, connectorColor);
                    graphics.m_280509_(midX, endY, endX + 1, endY + 1, connectorColor);

                    // Draw arrow tip pointing to endX
                    graphics.m_280509_(endX - 3, endY - 2, endX, endY + 2, connectorColor);
                }
            }
        }

        // Hover tooltip details handling; a card clipped out of the canvas has none
        BaseUpgrade hoveredUpgrade = null;
        // Hover needs the real mouse inside the canvas, because card areas clipped off by the
        // scissor still fall in local coordinates.
        boolean inCanvas = mouseX >= canvasX && mouseX <= canvasX + canvasWidth && mouseY >= canvasY && mouseY <= canvasY + canvasHeight;

        // 2. Draw upgrade cards
        for (BaseUpgrade bu : teamUpgrades) {
            AutoPos buPos = getAutoPosition(bu, teamUpgrades);
            int boxX = buPos.x * spacingX;
            int boxY = buPos.y * spacingY;

            // Calculate mouse coordinates inside zoomed-and-panned local space
            double localMouseX = (mouseX - canvasX) / zoom - scrollX;
            double localMouseY = (mouseY - canvasY) / zoom - scrollY;

            // Status determination
            boolean isUnlocked = teamPurchasedUpgrades.contains(bu.getId());
            // An upgrade with no dependency always counts as available; otherwise its parent id
            // must be in the team's purchased list.
            boolean isDependencyMet = bu.getDependencyId().isEmpty() || teamPurchasedUpgrades.contains(bu.getDependencyId());

            int boxFill;
            int boxBorder;
            int textColor;

            if (isUnlocked) {
                // Active - team-colored border
                boxFill = 0xEE16171D;
                boxBorder = 0x50000000 | (teamColor & 0x00FFFFFF);
                textColor = 0xFFFFFFFF;
            } else if (isDependencyMet) {
                // Available for purchase - Dark active card
                boxFill = 0xDD121319;
                boxBorder = 0x33FFFFFF;
                textColor = 0xFFCCCCCC;
            } else {
                // Locked out due to unfulfilled prerequisite parent dependency
                boxFill = 0xCC0B0B0E;
                boxBorder = 0x0EFFFFFF;
                textColor = 0xFF555558;
            }

            int boxEndX = boxX + boxWidth;
            int boxEndY = boxY + boxHeight;

            graphics.m_280509_(boxX, boxY, boxEndX, boxEndY, boxFill);
            drawBorderBox(graphics, boxX, boxY, boxWidth, boxHeight, boxBorder);

            // Highlight hover details
            boolean hoverBox = inCanvas && localMouseX >= boxX && localMouseX <= boxEndX && localMouseY >= boxY && localMouseY <= boxEndY;
            // Overlapping cards resolve to the last one in list order, since a later match
            // overwrites hoveredUpgrade.
            if (hoverBox) {
                hoveredUpgrade = bu;
            }

            // Icon background block inside card
            graphics.m_280509_(boxX + 2, boxY + 2, boxX + 33, boxEndY - 2, 0x15000000);

            // Upgrade schematic/art symbol block
            String typeSymbol = "UPG";
            int typeColor = isDependencyMet ? teamColor : 0xFF555558;
            graphics.m_280137_(this.f_96547_, typeSymbol, boxX + 17, boxY + 16, typeColor);

            // Name
            String name = bu.getName();
            // Names wider than 101 pixels are cut to 93 pixels of text and given "..", so they
            // stay left of the button column.
            if (this.f_96547_.m_92895_(name) > boxWidth - 44) {
                name = this.f_96547_.m_92834_(name, boxWidth - 52) + "..";
            }
            graphics.m_280056_(this.f_96547_, name, boxX + 38, boxY + 4, textColor, false);

            // Costs "XXX XP"
            String costStr = bu.getCost() + " XP";
            int costCol = isDependencyMet ? 0xFF55FF55 : 0xFF555558;
            graphics.m_280056_(this.f_96547_, costStr, boxX + 38, boxY + 16, costCol, false);

            // Schematic description reference
            String schematic = bu.getSchematicName();
            // Trimmed by character count, not width: more than 14 characters becomes the first 12
            // plus "..", keeping it at most 14.
            if (schematic.length() > 14) {
                schematic = schematic.substring(0, 12) + "..";
            }
            graphics.m_280056_(this.f_96547_, "§7" + schematic, boxX + 38, boxY + 28, isDependencyMet ? 0xFF99999F : 0xFF555558, false);

            // Render buttons
            int btnX = boxX + 90;
            int btnY = boxY + 19;
            int btnW = 50;
            int btnH = 16;

            // Not limited to the canvas, so it only changes the highlight; purchases are checked
            // separately in the click handler.
            boolean hoverBtn = localMouseX >= btnX && localMouseX <= btnX + btnW && localMouseY >= btnY && localMouseY <= btnY + btnH;

            if (isUnlocked) {
                // Active
                drawBorderBox(graphics, btnX, btnY, btnW, btnH, 0x1AFFFFFF);
                graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.base.active"), btnX + btnW / 2, btnY + 4, 0xFF55FF55);
            } else if (isDependencyMet) {
                // Clickable purchase button
                graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, hoverBtn ? (teamColor & 0x00FFFFFF | 0x33000000) : 0x22FFFFFF);
                drawBorderBox(graphics, btnX, btnY, btnW, btnH, 0x55FFFFFF);
                graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.base.buy"), btnX + btnW / 2, btnY + 4, hoverBtn ? 0xFFFFFFFF : 0xFFDDDDDD);
            } else {
                // Locked button
                drawBorderBox(graphics, btnX, btnY, btnW, btnH, 0x0EFFFFFF);
                graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.base.locked"), btnX + btnW / 2, btnY + 4, 0xFF555558);
            }
        }

        // Pop and scissor release pair with the push and clip above; the tooltip is drawn
        // afterwards so it can extend past the canvas.
        graphics.m_280168_().m_85849_();
        graphics.m_280618_();

        // Description tooltip for the hovered card, drawn outside the clip region
        if (hoveredUpgrade != null) {
            String desc = hoveredUpgrade.getDescription();
            if (!desc.isEmpty()) {
                // Wrap lines
                List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_("§7" + desc), 180);
                int tooltipWidth = 190;
                int tooltipHeight = 10 + lines.size() * 10;

                // Follow mouse coordinates
                int tx = mouseX + 12;
                int ty = mouseY + 12;

                // Clamp coordinates to prevent strict clipping off window
                if (tx + tooltipWidth > this.f_96543_) tx = mouseX - tooltipWidth - 12;
                if (ty + tooltipHeight > this.f_96544_) ty = this.f_96544_ - tooltipHeight - 5;

                graphics.m_280509_(tx, ty, tx + tooltipWidth, ty + tooltipHeight, 0xF208080C);
                drawBorderBox(graphics, tx, ty, tooltipWidth, tooltipHeight, teamColor & 0x00FFFFFF | 0x80000000);

                for (int i = 0; i < lines.size(); i++) {
                    graphics.m_280649_(this.f_96547_, lines.get(i), tx + 6, ty + 5 + i * 10, 0xFFDDDDDD, false);
                }
            }
        }

        // Runs last, so any widgets the base screen draws sit on top of the canvas.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons, and left clicks outside the canvas,
        // go to the superclass.
        if (button == 0) {
            int canvasX = xStart + 12;
            int canvasY = yStart + 45;
            int canvasWidth = guiWidth - 24;
            int canvasHeight = 200;

            // Filter team options
            List<BaseUpgrade> allUpgrades = ClientScoreboardState.getBaseUpgrades();
            List<BaseUpgrade> teamUpgrades = new ArrayList<>();
            for (BaseUpgrade bu : allUpgrades) {
                if (bu.getAllowedTeam() == TeamType.NONE || bu.getAllowedTeam() == playerTeam) {
                    teamUpgrades.add(bu);
                }
            }

            int boxWidth = 145;
            int boxHeight = 40;
            int spacingX = 180;
            int spacingY = 65;

            // Hit-testing inside the scissored canvas
            if (mouseX >= canvasX && mouseX <= canvasX + canvasWidth && mouseY >= canvasY && mouseY <= canvasY + canvasHeight) {
                
                // 1. Process button clicks
                double localMouseX = (mouseX - canvasX) / zoom - scrollX;
                double localMouseY = (mouseY - canvasY) / zoom - scrollY;

                // Buttons are tested in list order and the first hit returns, so only one upgrade
                // can act per click.
                for (BaseUpgrade bu : teamUpgrades) {
                    AutoPos buPos = getAutoPosition(bu, teamUpgrades);
                    int boxX = buPos.x * spacingX;
                    int boxY = buPos.y * spacingY;

                    int btnX = boxX + 90;
                    int btnY = boxY + 19;
                    int btnW = 50;
                    int btnH = 16;

                    if (localMouseX >= btnX && localMouseX <= btnX + btnW && localMouseY >= btnY && localMouseY <= btnY + btnH) {
                        boolean isUnlocked = teamPurchasedUpgrades.contains(bu.getId());
                        boolean isDependencyMet = bu.getDependencyId().isEmpty() || teamPurchasedUpgrades.contains(bu.getDependencyId());

                        // Purchase requires an available, not yet owned upgrade; owned or locked
                        // ones only give the denied sound.
                        if (isDependencyMet && !isUnlocked) {
                            // Valid Buy action
                            if (baseXP >= bu.getCost() && playerTeam != TeamType.NONE) {
                                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                                NetworkHandler.sendToServer(new BuyBaseUpgradePacket(bu.getId()));
                                return true;
                            } else {
                                // Broke sound
                                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 1.0f, 0.5f));
                                return true;
                            }
                        } else {
                            // Click sound for locked or already unlocked
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 1.0f, 0.5f));
                            return true;
                        }
                    }
                }

                // 2. Start Dragging Canvas
                this.isDragging = true;
                this.lastDragX = mouseX;
                this.lastDragY = mouseY;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.isDragging) {
            // Dividing by zoom keeps content under the cursor: at zoom 1.5 a 30-pixel drag adds 20
            // units, which the scale turns back into 30 pixels.
            this.scrollX += dragX / this.zoom;
            this.scrollY += dragY / this.zoom;

            // Cap movement
            this.scrollX = Math.max(-500, Math.min(500, this.scrollX));
            this.scrollY = Math.max(-300, Math.min(300, this.scrollY));
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.isDragging = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        // Each wheel step changes zoom by 0.1, clamped to 0.5-1.5; the scale is applied at the
        // canvas origin, so zoom pivots on the canvas's top-left corner, not the cursor. The event
        // is always consumed.
        this.zoom += scroll * 0.1;
        this.zoom = Math.max(0.5, Math.min(1.5, this.zoom));
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // Column = dependency depth, row = position by id among upgrades of the same depth
    private AutoPos getAutoPosition(BaseUpgrade bu, List<BaseUpgrade> all) {
        // Depth is the number of links followed up the dependency chain. It stops at an empty id,
        // at a parent missing from the list, or at an id already visited, which ends cycles: for
        // C→B→A→C starting at C it stops with depth 2.
        int depth = 0;
        String currentDep = bu.getDependencyId();
        Set<String> visited = new HashSet<>();
        visited.add(bu.getId());

        while (!currentDep.isEmpty()) {
            BaseUpgrade parent = null;
            for (BaseUpgrade p : all) {
                if (p.getId().equals(currentDep)) {
                    parent = p;
                    break;
                }
            }
            // A missing parent ends the count, so an upgrade whose parent was filtered out sits in
            // column 0 like a root.
            if (parent == null || visited.contains(parent.getId())) break;
            visited.add(parent.getId());
            depth++;
            currentDep = parent.getDependencyId();
        }

        // Recomputes every item's depth the same way to collect the upgrades that share this
        // column.
        List<BaseUpgrade> sameDepthItems = new ArrayList<>();
        for (BaseUpgrade item : all) {
            int itemDepth = 0;
            String dep = item.getDependencyId();
            Set<String> vis = new HashSet<>();
            vis.add(item.getId());
            while (!dep.isEmpty()) {
                BaseUpgrade parent = null;
                for (BaseUpgrade p : all) {
                    if (p.getId().equals(dep)) {
                        parent = p;
                        break;
                    }
                }
                if (parent == null || vis.contains(parent.getId())) break;
                vis.add(parent.getId());
                itemDepth++;
                dep = parent.getDependencyId();
            }
            if (itemDepth == depth) {
                sameDepthItems.add(item);
            }
        }

        // Sorting by id makes the row independent of list order: ids "armor", "radar" and "walls"
        // at one depth give rows 0, 1 and 2.
        sameDepthItems.sort(Comparator.comparing(BaseUpgrade::getId));
        int index = sameDepthItems.indexOf(bu);

        // Falls back to row 0 if the upgrade is not found in its own depth group.
        if (index < 0) index = 0;
        return new AutoPos(depth, index);
    }

    /**
     * Draws four 1-pixel edges inside the w-by-h rectangle at (x, y), so the outline overlays
     * whatever fill was drawn at the same coordinates.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }
}
