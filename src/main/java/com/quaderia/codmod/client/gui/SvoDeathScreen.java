/*
 * Shows a death summary: a card with the killer, weapon and per-life numbers from
 * ClientDeathStats, tinted by the local player's team, plus Respawn and Main Menu buttons. m_7856_
 * loads the player's scoreboard entry. m_88315_ looks up the killer by name in
 * ClientScoreboardState to draw their banner and badge, and m_6375_ hit-tests the two buttons with
 * the same centred geometry. Text passes through bf so it carries the codmod battlefield style.
 * Respawn calls m_7583_ on the player and closes the screen, while Main Menu works through the
 * level and then shows the title screen.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientDeathStats;
import com.quaderia.codmod.client.ClientScoreboardState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class SvoDeathScreen extends Screen {
    private final Component causeOfDeath;
    private int score = 0;
    private int kills = 0;
    private int deaths = 0;
    private int balance = 0;
    /**
     * Picks the card's accent colour. It stays NONE (gold-orange) when no scoreboard entry exists
     * for the player.
     */
    private TeamType playerTeam = TeamType.NONE;

    /**
     * Shared style carrying the codmod:battlefield resource location, applied to labels through
     * the bf helpers.
     */
    private static final Style BF_STYLE = Style.f_131099_.m_131150_(new ResourceLocation("codmod", "battlefield"));

    /**
     * Maps raw cause names to translation keys, matching the Russian or English spelling without
     * regard to case, e.g. "LAVA" becomes gui.codmod.death.lava. Null or empty maps to the unknown
     * key.
     */
    private Component getLocalizedDeathName(String name) {
        if (name == null || name.isEmpty()) return Component.m_237115_("gui.codmod.death.unknown");
        if (name.equalsIgnoreCase("Неизвестно") || name.equalsIgnoreCase("Unknown")) {
            return Component.m_237115_("gui.codmod.death.unknown");
        }
        if (name.equalsIgnoreCase("Окружение") || name.equalsIgnoreCase("Environment")) {
            return Component.m_237115_("gui.codmod.death.environment");
        }
        if (name.equalsIgnoreCase("Падение") || name.equalsIgnoreCase("Fall")) {
            return Component.m_237115_("gui.codmod.death.fall");
        }
        if (name.equalsIgnoreCase("Лава") || name.equalsIgnoreCase("Lava")) {
            return Component.m_237115_("gui.codmod.death.lava");
        }
        if (name.equalsIgnoreCase("Утопление") || name.equalsIgnoreCase("Drowning")) {
            return Component.m_237115_("gui.codmod.death.drowning");
        }
        if (name.equalsIgnoreCase("Бездна") || name.equalsIgnoreCase("Void")) {
            return Component.m_237115_("gui.codmod.death.void");
        }
        if (name.equalsIgnoreCase("Удушение") || name.equalsIgnoreCase("Suffocation")) {
            return Component.m_237115_("gui.codmod.death.suffocation");
        }
        if (name.equalsIgnoreCase("Кулаки") || name.equalsIgnoreCase("Fists")) {
            return Component.m_237115_("gui.codmod.death.fists");
        }
        // Any unrecognised name, such as a player or weapon name, is shown literally as received.
        return Component.m_237113_(name);
    }

    private Component bf(String text) {
        return Component.m_237113_(text).m_130948_(BF_STYLE);
    }

    /**
     * Overload for components built elsewhere, such as translated keys with arguments, so they get
     * the same style as plain strings.
     */
    private Component bf(Component component) {
        return component.m_6881_().m_130948_(BF_STYLE);
    }

    public SvoDeathScreen(Component causeOfDeath) {
        super(Component.m_237115_("gui.codmod.death.window_title"));
        this.causeOfDeath = causeOfDeath;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Fetch current stats from ClientScoreboardState
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or a scoreboard entry, the stat fields keep their defaults.
        if (mc.f_91074_ != null) {
            PlayerData pd = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
            if (pd != null) {
                this.kills = pd.getKills();
                this.deaths = pd.getDeaths();
                this.balance = pd.getBalance();
                this.playerTeam = pd.getTeam();
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw background overlay
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xCC150505);

        // Everything here is placed relative to the screen centre, and m_6375_ recomputes the same
        // centre for its hit tests.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Accent colour by team
        int accentColor = (playerTeam == TeamType.RED) ? 0xFFFF2E2E : 
                          (playerTeam == TeamType.BLUE) ? 0xFF00D0FF : 0xFFFFAA00;

        graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.death.title")), centerX, centerY - 85, 0xFFFF2E2E);

        // Draw killer & weapon card box
        int cardW = 220;
        int cardH = 100;
        // The card spans centerY - 55 to centerY + 45, e.g. a height of 240 puts it at y 65 to
        // 165, leaving 10 px above the Respawn button.
        int cardX = centerX - cardW / 2;
        int cardY = centerY - 55;

        String killerRaw = ClientDeathStats.killerName;
        PlayerData killerData = null;
        // The killer is matched by display name ignoring case, and the first matching entry wins.
        // A cause such as "Lava" finds no entry unless a player has that name, which leaves
        // killerData null.
        if (killerRaw != null && !killerRaw.isEmpty()) {
            for (PlayerData pd : ClientScoreboardState.getPlayers()) {
                if (pd.getName().equalsIgnoreCase(killerRaw)) {
                    killerData = pd;
                    break;
                }
            }
        }

        // Draw killer banner as background
        if (killerData != null && killerData.getBannerTexturePath() != null && !killerData.getBannerTexturePath().isEmpty()) {
            String bTex = killerData.getBannerTexturePath();
            // Paths may be stored with or without the extension, e.g. "eagle" resolves to
            // codmod:textures/gui/banners/eagle.png.
            if (!bTex.endsWith(".png")) bTex += ".png";
            ResourceLocation bLoc = new ResourceLocation("codmod", "textures/gui/banners/" + bTex);
            // The texture size passed equals the drawn size, so the image is treated as exactly
            // 220 x 100 and drawn 1:1 over the card.
            graphics.m_280163_(bLoc, cardX, cardY, 0.0f, 0.0f, cardW, cardH, cardW, cardH);
        } else {
            // With no killer entry or no banner, a translucent dark fill stands in as the card
            // background.
            graphics.m_280509_(cardX, cardY, cardX + cardW, cardY + cardH, 0x77050508);
        }

        drawBorderBox(graphics, cardX, cardY, cardW, cardH, 0x22FFFFFF);

        // Header
        graphics.m_280614_(this.f_96547_, bf(Component.m_237115_("gui.codmod.death.analysis")), cardX + 10, cardY + 6, accentColor, false);

        // Draw killer badge icon at top right corner of the card
        if (killerData != null && killerData.getBadgeIconPath() != null && !killerData.getBadgeIconPath().isEmpty()) {
            String badgePath = killerData.getBadgeIconPath();
            if (!badgePath.endsWith(".png")) badgePath += ".png";
            ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/badges/" + badgePath);
            // The 16 x 16 badge ends 8 px inside the right edge (cardW - 24 + 16).
            graphics.m_280163_(loc, cardX + cardW - 24, cardY + 5, 0.0f, 0.0f, 16, 16, 16, 16);
        }

        graphics.m_280509_(cardX + 8, cardY + 16, cardX + cardW - 8, cardY + 17, 0x11FFFFFF);

        // Killer & Weapon details (Localized)
        Component killerComp = getLocalizedDeathName(ClientDeathStats.killerName);
        Component weaponComp = getLocalizedDeathName(ClientDeathStats.weaponName);

        // Six detail lines step by 12 px from cardY + 22. The last one, at +82, still fits inside
        // cardH 100.
        graphics.m_280614_(this.f_96547_, bf(Component.m_237110_("gui.codmod.death.killer", killerComp)), cardX + 10, cardY + 22, 0xFFFFFFFF, false);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237110_("gui.codmod.death.weapon", weaponComp)), cardX + 10, cardY + 34, 0xFFDDDDDD, false);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237110_("gui.codmod.death.kills_this_life", ClientDeathStats.killsThisLife)), cardX + 10, cardY + 46, 0xFFFFAA00, false);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237110_("gui.codmod.death.damage_dealt", ClientDeathStats.damageDealt)), cardX + 10, cardY + 58, 0xFFFFAA00, false);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237110_("gui.codmod.death.damage_received", ClientDeathStats.damageReceived)), cardX + 10, cardY + 70, 0xFFFF5555, false);
        graphics.m_280614_(this.f_96547_, bf(Component.m_237110_("gui.codmod.death.balance", ClientDeathStats.currentBalance)), cardX + 10, cardY + 82, 0xFF55FF55, false);

        // Action Buttons
        int btnW = 160;
        int btnH = 22;
        // Respawn starts 10 px under the card. The Main Menu button follows 8 px below its bottom
        // edge, at respawnY + 30.
        int respawnY = centerY + 55;

        // 1. Respawn Button
        boolean hoverRespawn = mouseX >= centerX - btnW / 2 && mouseX <= centerX + btnW / 2 && mouseY >= respawnY && mouseY <= respawnY + btnH;
        graphics.m_280509_(centerX - btnW / 2, respawnY, centerX + btnW / 2, respawnY + btnH, hoverRespawn ? 0xFF33AA33 : 0xFF228822);
        drawBorderBox(graphics, centerX - btnW / 2, respawnY, btnW, btnH, hoverRespawn ? 0xFF55FF55 : 0x11FFFFFF);
        graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.death.respawn")), centerX, respawnY + 7, hoverRespawn ? 0xFF080808 : 0xFFFFFFFF);

        // 2. Main Menu Button
        int discY = respawnY + btnH + 8;
        boolean hoverDisc = mouseX >= centerX - btnW / 2 && mouseX <= centerX + btnW / 2 && mouseY >= discY && mouseY <= discY + btnH;
        graphics.m_280509_(centerX - btnW / 2, discY, centerX + btnW / 2, discY + btnH, hoverDisc ? 0xFFCC3333 : 0xFF331111);
        drawBorderBox(graphics, centerX - btnW / 2, discY, btnW, btnH, hoverDisc ? 0xFFFF5555 : 0x11FFFFFF);
        graphics.m_280653_(this.f_96547_, bf(Component.m_237115_("gui.codmod.death.main_menu")), centerX, discY + 7, hoverDisc ? 0xFFFFFFFF : 0xFFAAAAAA);

        // The super call comes last, so anything it draws lands above the card and buttons.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * One-pixel outline drawn as four full-length edge fills, the same helper as in the operations
     * screen.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;
            int btnW = 160;
            int btnH = 22;
            // These values repeat m_88315_'s layout and must stay equal to it.
            int respawnY = centerY + 55;

            // 1. Respawn Button
            if (mouseX >= centerX - btnW / 2 && mouseX <= centerX + btnW / 2 && mouseY >= respawnY && mouseY <= respawnY + btnH) {
                // Respawn player
                Minecraft mc = Minecraft.m_91087_();
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                if (mc.f_91074_ != null) {
                    // m_7583_ is called only when a player exists, but the screen closes either
                    // way.
                    mc.f_91074_.m_7583_();
                }
                this.m_7379_(); // close this death screen
                return true;
            }

            // 2. Main Menu Button
            int discY = respawnY + btnH + 8;
            if (mouseX >= centerX - btnW / 2 && mouseX <= centerX + btnW / 2 && mouseY >= discY && mouseY <= discY + btnH) {
                // Return to Main Menu/Disconnect from server
                Minecraft mc = Minecraft.m_91087_();
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // m_7462_ runs on the loaded level first. The saving-level message screen then
                // goes to m_91320_, and the title screen is set last. With no level loaded, only
                // the two screen changes happen.
                if (mc.f_91073_ != null) {
                    mc.f_91073_.m_7462_();
                }
                mc.m_91320_(new GenericDirtMessageScreen(Component.m_237115_("menu.savingLevel")));
                mc.m_91152_(new TitleScreen());
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
