/*
 * Shows a centred operations menu with five action rows on the left and a status panel on the
 * right, built from the local player's team, backpack materials and squad id in
 * ClientScoreboardState. m_7856_ caches those values, plus whether the squad already owns a rally
 * spawn point. m_88315_ draws from that cache, and m_6375_ hit-tests clicks against the same row
 * geometry. A click either opens another screen (team selection, buy menu, tactical map) or hands
 * a cod command string to the player's f_108617_ and closes this screen. The row layout numbers
 * are written out in both m_88315_ and m_6375_, so they must change together.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.world.SpawnPoint;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class PlayerOperationsScreen extends Screen {

    /**
     * Panel size in pixels. The status panel height of 167 also follows from guiHeight (220 minus
     * 38 at the top and 15 at the bottom).
     */
    private final int guiWidth = 420;
    private final int guiHeight = 220;

    /**
     * Top-left corner of the panel, recomputed from the screen size in m_7856_ and used as the
     * origin for every fill, text line and click test.
     */
    private int xStart;
    private int yStart;

    /**
     * Cached snapshot of the local player's stats. These keep their previous values (these
     * defaults on first setup) when no stats entry is found.
     */
    private TeamType playerTeam = TeamType.NONE;
    private int materialsCount = 0;
    private String playerSquadId = "";
    /**
     * True when a RALLY spawn point with this player's squad id exists. It greys out the third row
     * and turns its click into a refusal sound.
     */
    private boolean hasActiveRally = false;

    public PlayerOperationsScreen() {
        super(Component.m_237115_("gui.codmod.operations.window_title"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the panel, e.g. f_96543_ = 960 gives xStart = (960 - 420) / 2 = 270. Integer
        // division drops the half pixel on odd differences, and a screen smaller than the panel
        // gives a negative start.
        this.xStart = (this.f_96543_ - this.guiWidth) / 2;
        this.yStart = (this.f_96544_ - this.guiHeight) / 2;

        // Fetch player stats
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            PlayerData stats = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
            if (stats != null) {
                this.playerTeam = stats.getTeam();
                this.materialsCount = stats.getMaterialsCount();
                this.playerSquadId = stats.getSquadId();
            }
        }

        // Check if a rally point already exists for the player's squad
        this.hasActiveRally = false;
        // Players with an empty squad id never count as having a rally, so their rally button
        // stays enabled.
        if (!this.playerSquadId.isEmpty()) {
            for (SpawnPoint sp : ClientScoreboardState.getSpawnPoints()) {
                // Only the first match matters, so the loop stops there.
                if (sp.getType() == SpawnPoint.Type.RALLY && sp.getSquadId().equals(this.playerSquadId)) {
                    this.hasActiveRally = true;
                    break;
                }
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw a dim overlay background
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA08080C);

        // The accent colour drives the side bar, header, hovered rows and status title. A player
        // with no team gets gold-orange instead of the team colour.
        int accentColor = playerTeam.getColor();
        if (playerTeam == TeamType.NONE) {
            accentColor = 0xFFFFAA00; // Gold-orange for Spectator
        }

        // Draw sleek military container box
        graphics.m_280509_(xStart, yStart, xStart + guiWidth, yStart + guiHeight, 0xEE0A0B0E);
        drawBorderBox(graphics, xStart, yStart, guiWidth, guiHeight, 0x11FFFFFF);

        // Side accent bar
        graphics.m_280509_(xStart, yStart, xStart + 3, yStart + guiHeight, accentColor);

        // Header
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.operations.header"), xStart + 15, yStart + 15, accentColor, true);
        graphics.m_280509_(xStart + 15, yStart + 27, xStart + guiWidth - 15, yStart + 28, 0x11FFFFFF);

        // Draw Menu Actions Buttons
        int btnX = xStart + 15;
        int btnW = 180;
        int btnH = 22;
        int btnSpacing = 6;
        // Rows start 38 px below the top and step by btnH + btnSpacing = 28, so they sit at yStart
        // + 38, 66, 94, 122 and 150, the last ending at yStart + 172.
        int startY = yStart + 38;

        // Index order matters: m_6375_ maps clicks by row position, and index 2 is the rally row
        // whose label switches once a rally exists.
        String[] actions = {
            "gui.codmod.operations.action.select_faction",
            "gui.codmod.operations.action.take_materials",
            this.hasActiveRally ? "gui.codmod.operations.action.rally_placed" : "gui.codmod.operations.action.place_rally",
            "gui.codmod.operations.action.weapon_shop",
            "gui.codmod.operations.action.tactical_map"
        };

        for (int i = 0; i < actions.length; i++) {
            int currentY = startY + i * (btnH + btnSpacing);
            // Only the rally row can be disabled, and a disabled row ignores hover entirely.
            boolean isDisabled = (i == 2 && this.hasActiveRally);
            // Bounds are inclusive at both ends, so a row reacts over btnH + 1 pixels. The 6 px
            // spacing keeps neighbouring rows from sharing a pixel.
            boolean isHovered = !isDisabled && mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= currentY && mouseY <= currentY + btnH;

            // Hover background keeps the accent RGB and replaces its alpha with 0x22, e.g.
            // 0xFFFFAA00 becomes 0x22FFAA00.
            int bg = isDisabled ? 0x05FFFFFF : (isHovered ? (accentColor & 0x00FFFFFF) | 0x22000000 : 0x08FFFFFF);
            int border = isDisabled ? 0x11FFFFFF : (isHovered ? accentColor : 0x11FFFFFF);
            int textColor = isDisabled ? 0xFF666666 : (isHovered ? accentColor : 0xFFDDDDDD);

            graphics.m_280509_(btnX, currentY, btnX + btnW, currentY + btnH, bg);
            drawBorderBox(graphics, btnX, currentY, btnW, btnH, border);

            graphics.m_280614_(this.f_96547_, Component.m_237115_(actions[i]), btnX + 10, currentY + 7, textColor, false);
        }

        // Draw right side panel for status
        int infoX = xStart + 215;
        // The panel starts 215 px from the left edge, clear of the 15 + 180 px button column.
        int infoW = 190;
        graphics.m_280509_(infoX, yStart + 38, infoX + infoW, yStart + guiHeight - 15, 0x99050508);
        // 167 matches the fill above: (yStart + 220 - 15) - (yStart + 38).
        drawBorderBox(graphics, infoX, yStart + 38, infoW, 167, 0x11FFFFFF);

        int textY = yStart + 46;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.operations.status"), infoX + 10, textY, accentColor, false);
        textY += 16;

        // Any team other than RED or BLUE, NONE included, is labelled as spectators.
        Component teamName = (playerTeam == TeamType.RED) ? Component.m_237115_("gui.codmod.team.red") :
                             (playerTeam == TeamType.BLUE) ? Component.m_237115_("gui.codmod.team.blue") :
                             Component.m_237115_("gui.codmod.team.spectators");
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.operations.team", teamName), infoX + 10, textY, 0xFFDDDDDD, false);
        textY += 14;
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.operations.backpack", materialsCount), infoX + 10, textY, 0xFFDDDDDD, false);
        // Base stock is shown only for RED or BLUE. Everyone else sees 0.
        int baseMaterials = (playerTeam == TeamType.BLUE) ? ClientScoreboardState.getBlueBaseMaterials() :
                            (playerTeam == TeamType.RED) ? ClientScoreboardState.getRedBaseMaterials() : 0;
        textY += 14;
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.operations.base_materials", baseMaterials), infoX + 10, textY, 0xFF55FF55, false);
        // The larger 24 px step leaves a gap between the player numbers and the rally info lines.
        textY += 24;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.operations.info"), infoX + 10, textY, 0xFFFFAA00, false);
        textY += 14;
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.operations.rally_cost", ClientScoreboardState.getRallyCost()), infoX + 10, textY, 0xFF888888, false);
        textY += 14;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.operations.rally_limit"), infoX + 10, textY, 0xFF888888, false);

        // The super call comes last, so anything it draws lands on top of the custom panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws a one-pixel outline as four fills (top row, bottom row, left column, right column),
     * each spanning its full side so the corners are covered.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled. Other buttons, and clicks outside every row, fall through to
        // the superclass.
        if (button == 0) {
            int btnX = xStart + 15;
            int btnW = 180;
            int btnH = 22;
            int btnSpacing = 6;
            int startY = yStart + 38;

            Minecraft mc = Minecraft.m_91087_();

            // Action 1: Select Faction
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= startY && mouseY <= startY + btnH) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                mc.m_91152_(new TeamSelectionScreen());
                return true;
            }

            // Action 2: Take Materials
            int matY = startY + (btnH + btnSpacing);
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= matY && mouseY <= matY + btnH) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                if (mc.f_91074_ != null) {
                    // The screen closes only when a player exists to send the command through, but
                    // the click is consumed either way.
                    mc.f_91074_.f_108617_.m_246623_("cod materials take");
                    this.m_7379_();
                }
                return true;
            }

            // Action 3: Place Rally (disabled if we already have one)
            int rallyY = startY + (btnH + btnSpacing) * 2;
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= rallyY && mouseY <= rallyY + btnH) {
                // A disabled rally row still consumes the click, but it plays a different sound
                // and sends nothing.
                if (this.hasActiveRally) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 1.0F, 0.5F));
                    return true;
                }
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                if (mc.f_91074_ != null) {
                    // hasActiveRally is refreshed only in m_7856_, so rally changes made while
                    // this screen stays open are not reflected until it is set up again.
                    mc.f_91074_.f_108617_.m_246623_("cod rally place");
                    this.m_7379_();
                }
                return true;
            }

            // Action 4: Weapon Shop
            int shopY = startY + (btnH + btnSpacing) * 3;
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= shopY && mouseY <= shopY + btnH) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // The new screen replaces this one through m_91152_ without calling m_7379_ first.
                mc.m_91152_(new BuyMenuScreen());
                return true;
            }

            // Action 5: Tactical Map
            int mapY = startY + (btnH + btnSpacing) * 4;
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= mapY && mouseY <= mapY + btnH) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                mc.m_91152_(new TacticalMapScreen());
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
