/*
 * Full-screen menu drawn by hand instead of with widgets: a column of text buttons on the left and
 * a session info card on the right. The option list is rebuilt on each setup from translation
 * keys. The admin entry is added only when the local player passes m_20310_(2). Rendering and
 * clicking compute the same button rectangles from the same constants (left 35, top 65, 160x22, a
 * 30-pixel pitch), so the two must change together. A click is matched to its action by comparing
 * the stored key string.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.client.ClientScoreboardState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class SvoPauseScreen extends Screen {
    /**
     * Translation keys in display order. They also serve as action identifiers in the click
     * handler, so renaming a key here means changing the matching equals check.
     */
    private final List<String> options = new ArrayList<>();

    public SvoPauseScreen() {
        super(Component.m_237115_("key.codmod.operations_menu"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared first, so entries are not appended a second time if setup runs again on this
        // instance.
        options.clear();
        options.add("gui.codmod.pause.resume");
        options.add("gui.codmod.pause.select_team");
        options.add("gui.codmod.pause.options");
        
        // With no local player, the admin entry is left out.
        boolean isOp = Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_20310_(2);
        if (isOp) {
            options.add("gui.codmod.pause.admin_panel");
        }
        options.add("gui.codmod.pause.quit");
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Full screen semi-transparent dark background
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA08080C);

        // Header in orange
        int titleX = 35;
        int titleY = 30;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.pause.title"), titleX, titleY, 0xFFFFAA00, false);
        
        // Slick white divider bar under the header
        graphics.m_280509_(titleX, titleY + 15, titleX + 145, titleY + 16, 0x33FFFFFF);

        int startY = 65;
        int btnW = 160;
        int btnH = 22;
        int spacing = 8;

        for (int i = 0; i < options.size(); i++) {
            // Button i's top is 65 + i*30, so five entries start at 65, 95, 125, 155 and 185.
            int currentY = startY + i * (btnH + spacing);
            // Bounds are inclusive on every side, giving a 161x23 hover area; the click handler
            // uses the same inclusive test.
            boolean isHovered = mouseX >= titleX && mouseX <= titleX + btnW && mouseY >= currentY && mouseY <= currentY + btnH;
            
            // Draw buttons with beautiful borders
            int bg = isHovered ? 0x22FFAA00 : 0x11FFFFFF;
            int border = isHovered ? 0xFFFFAA00 : 0x22FFFFFF; // Faint border
            int textCol = isHovered ? 0xFFFFAA00 : 0xFFDDDDDD;
            
            graphics.m_280509_(titleX, currentY, titleX + btnW, currentY + btnH, bg);
            drawBorderBox(graphics, titleX, currentY, btnW, btnH, border);
            graphics.m_280614_(this.f_96547_, Component.m_237115_(options.get(i)), titleX + 10, currentY + 7, textCol, false);
        }

        // Sleek Informational Card on the right side of the screen
        int infoX = 220;
        int infoY = 65;
        // The card shrinks with the screen. On a 427x240 screen it is 177 wide and 140 tall,
        // spanning 220 to 397 across and 65 to 205 down.
        int infoW = this.f_96543_ - 250;
        int infoH = this.f_96544_ - 100;
        
        // Frosted / dark glass panel
        graphics.m_280509_(infoX, infoY, infoX + infoW, infoY + infoH, 0x55000000);
        drawBorderBox(graphics, infoX, infoY, infoW, infoH, 0x11FFFFFF); // Very faint border
        
        // txtY walks down the card: each row advances it by 24 after a heading row and by 16
        // between plain rows.
        int txtY = infoY + 15;
        // Session info heading
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.pause.session_info"), infoX + 15, txtY, 0xFFFFAA00, false);
        graphics.m_280509_(infoX + 15, txtY + 12, infoX + infoW - 15, txtY + 13, 0x11FFFFFF);
        
        txtY += 24;
        // Match Status
        String matchStatusText = ClientScoreboardState.isMatchStarted() ? Component.m_237115_("gui.codmod.pause.match_active").getString() : Component.m_237115_("gui.codmod.pause.match_waiting").getString();
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.pause.match_status", matchStatusText), infoX + 15, txtY, 0xFFDDDDDD, false);
        
        txtY += 16;
        // Tickets
        int blueTickets = ClientScoreboardState.getBlueTickets();
        int redTickets = ClientScoreboardState.getRedTickets();
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.pause.blue_tickets", String.valueOf(blueTickets)), infoX + 15, txtY, 0xFFDDDDDD, false);
        
        txtY += 16;
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.pause.red_tickets", String.valueOf(redTickets)), infoX + 15, txtY, 0xFFDDDDDD, false);
        
        txtY += 24;
        // Map & Points info
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.pause.map_and_points"), infoX + 15, txtY, 0xFFFFAA00, false);
        graphics.m_280509_(infoX + 15, txtY + 12, infoX + infoW - 15, txtY + 13, 0x11FFFFFF);
        
        txtY += 24;
        // Only the number of capture points is shown, not their state.
        int activePoints = ClientScoreboardState.getCapturePoints().size();
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.pause.active_sectors", activePoints), infoX + 15, txtY, 0xFFDDDDDD, false);

        // Called last, so anything super draws goes on top of the hand-drawn parts.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons, and clicks outside every row, fall through
        // to super.
        if (button == 0) {
            Minecraft mc = Minecraft.m_91087_();
            int startY = 65;
            int btnW = 160;
            int btnH = 22;
            int spacing = 8;

            for (int i = 0; i < options.size(); i++) {
                // Must mirror the layout in the render method; the literal 35 here is titleX
                // there.
                int currentY = startY + i * (btnH + spacing);
                if (mouseX >= 35 && mouseX <= 35 + btnW && mouseY >= currentY && mouseY <= currentY + btnH) {
                    String action = options.get(i);
                    
                    if (action.equals("gui.codmod.pause.resume")) {
                        // Every branch plays the same click sound before acting.
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        this.m_7379_();
                    } else if (action.equals("gui.codmod.pause.select_team")) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        mc.m_91152_(new TeamSelectionScreen());
                    } else if (action.equals("gui.codmod.pause.options")) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        mc.m_91152_(new SvoOptionsScreen(this, mc.f_91066_));
                    } else if (action.equals("gui.codmod.pause.admin_panel")) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        mc.m_91152_(new AdminPanelScreen());
                    } else if (action.equals("gui.codmod.pause.quit")) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        // Read before f_91073_.m_7462_() runs, so the branch below uses the value
                        // from before that call.
                        boolean localServer = mc.m_91090_();
                        mc.f_91073_.m_7462_();
                        if (localServer) {
                            // For a local game, a saving-message screen is set through m_91320_;
                            // otherwise m_91399_ is called. Either way, the title screen is set
                            // next.
                            mc.m_91320_(new GenericDirtMessageScreen(Component.m_237115_("menu.savingLevel")));
                        } else {
                            mc.m_91399_();
                        }
                        mc.m_91152_(new TitleScreen());
                    }
                    // A click inside any row is consumed, even if its key matches none of the
                    // branches.
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Returns true here, while TeamSelectionScreen returns false for the same override.
     */
    @Override
    public boolean m_7043_() {
        return true;
    }
}
