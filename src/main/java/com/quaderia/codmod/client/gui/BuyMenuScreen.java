/*
 * Draws and drives a client-side shop screen: a fixed 480 by 260 panel with a category dropdown in
 * the header, the balance and buy-zone status in the footer, and in the middle a pannable,
 * zoomable canvas of item cards laid out as dependency trees across three tier column groups. Each
 * frame, render re-reads the player's stats from ClientScoreboardState, filters the shop list by
 * active category and team, recomputes the tree layout into each ShopItem's tree coordinates, and
 * draws cards at those grid cells. A left click repeats the same filter and layout, so its hit
 * tests match what was drawn. It then switches category, sends a BuyWeaponPacket carrying the
 * item's index in the unfiltered list, or starts a drag that pans the canvas; the scroll wheel
 * changes the zoom.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.BuyWeaponPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.ShopItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Keeps per-screen view state (camera, dropdown, a cached copy of the player's team and balance)
 * plus per-tier column bounds that the layout pass writes and the drawing code reads.
 */
public class BuyMenuScreen extends Screen {

    /**
     * Builds a translation key by lower-casing the category, turning spaces into underscores and
     * dropping dots. For example, "Sniper Rifles" becomes gui.codmod.category.sniper_rifles and
     * "S.M.G." becomes gui.codmod.category.smg. When the resolved text equals the key itself, the
     * category is treated as untranslated and its raw text is shown instead.
     */
    public static Component getCategoryDisplayName(String category) {
        String key = "gui.codmod.category." + category.toLowerCase().replace(" ", "_").replace(".", "");
        Component trans = Component.m_237115_(key);
        if (trans.getString().equals(key)) {
            return Component.m_237113_(category);
        }
        return trans;
    }

    /**
     * Category whose items the canvas shows. It stays empty until init picks one, and it is
     * matched against item categories without regard to case.
     */
    private String activeCategory = "";
    private List<String> categories = new ArrayList<>();

    /**
     * Panel size. init uses it for centring, and the header, search box and footer offsets in
     * render are measured from it.
     */
    private final int guiWidth = 480;
    private final int guiHeight = 260;

    /**
     * Top-left corner of the centred panel, set in init. render and the click handler each rebuild
     * the dropdown and canvas rectangles from it with the same literal offsets, so both places
     * must change together.
     */
    private int xStart;
    private int yStart;

    // Camera / Panning control
    private double scrollX = 20.0;
    /**
     * Offsets in unzoomed canvas units, applied after the zoom scale: a canvas point p appears at
     * the canvas origin plus zoom * (p + scroll). The default of 20 leaves a margin, so tier
     * titles drawn at y = -14 land at y = 6, inside the clipped canvas.
     */
    private double scrollY = 20.0;
    /**
     * Scale factor for the canvas, held between 0.5 and 1.5 by the scroll handler.
     */
    private double zoom = 1.0;
    /**
     * Set by a left press inside the canvas that no card button consumed, and cleared on left
     * release. Only drag events that arrive while it is set move the camera.
     */
    private boolean isDragging = false;
    private double lastDragX = 0;
    private double lastDragY = 0;

    /**
     * While open, the category list is drawn after everything else so it overlays the canvas. The
     * next left click goes to the dropdown, whether or not it hits an option.
     */
    private boolean dropdownOpen = false;

    /**
     * Computed only in init, so render and the click handler use this snapshot until the screen is
     * initialised again.
     */
    private boolean inBuyZone = false;
    private TeamType playerTeam = TeamType.NONE;
    /**
     * Footer balance and the price check for paid clicks. render overwrites it from stats every
     * frame while stats is present.
     */
    private int playerBalance = 0;
    private PlayerData stats = null;

    /**
     * Indexed by tier 0 to 2. computeDynamicTreeLayout fills them; the tier headers and layoutNode
     * read them to place columns. The starting values describe one column per tier at column 0.
     */
    private final int[] startCol = {0, 0, 0};
    private final int[] colsOccupied = {1, 1, 1};

    public BuyMenuScreen() {
        super(Component.m_237115_("gui.codmod.buy.window_title"));
    }

    /**
     * Runs before the screen is drawn. It centres the panel, loads the category list, keeps or
     * resets the active category, resets the camera and snapshots the player's buy-zone state,
     * team and balance.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the panel. On an 854-pixel-wide screen, xStart = (854 - 480) / 2 = 187. A screen
        // narrower than 480 gives a negative start.
        this.xStart = (this.f_96543_ - guiWidth) / 2;
        this.yStart = (this.f_96544_ - guiHeight) / 2;

        this.categories = ClientScoreboardState.getCategories();
        // When the scoreboard state supplies no categories, six built-in category names are used,
        // so categories.get(0) below always has an element.
        if (this.categories.isEmpty()) {
            this.categories = new ArrayList<>(List.of(
                    "ПИСТОЛЕТЫ",
                    "ПП",
                    "АВТОМАТЫ",
                    "СНАЙПЕРСКИЕ",
                    "БОЕПРИПАСЫ",
                    "СНАРЯЖЕНИЕ"
            ));
        }

        // A category chosen earlier survives re-initialisation only if it is still in the list;
        // otherwise the first category is selected.
        if (this.activeCategory.isEmpty() || !this.categories.contains(this.activeCategory)) {
            this.activeCategory = this.categories.get(0);
        }

        // The camera returns to its default pan and zoom on every init, not only when the screen
        // first opens.
        this.scrollX = 20.0;
        this.scrollY = 20.0;
        this.zoom = 1.0;

        Minecraft mc = Minecraft.m_91087_();
        // The player and world values are read only when the player reference is non-null. Without
        // a player, team stays NONE, balance stays 0 and inBuyZone stays false.
        if (mc.f_91074_ != null) {
            String dim = mc.f_91073_.m_46472_().m_135782_().toString();
            double px = mc.f_91074_.m_20185_();
            double py = mc.f_91074_.m_20186_();
            double pz = mc.f_91074_.m_20189_();
            // The buy-zone test takes the player's coordinates, the dimension identifier as a
            // string and the value from m_20148_, which also keys the stats lookup on the next
            // line.
            this.inBuyZone = ClientScoreboardState.isPlayerInBuyZone(px, py, pz, dim, mc.f_91074_.m_20148_());
            this.stats = ClientScoreboardState.getPlayerStats(mc.f_91074_.m_20148_());
            if (this.stats != null) {
                this.playerTeam = stats.getTeam();
                this.playerBalance = stats.getBalance();
            }
        }
    }

    /**
     * Draws back to front: the dim overlay, panel and header, then the clipped and transformed
     * canvas with tier headers, tree lines and cards, then the footer. The dropdown list comes
     * last so it sits above everything else.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Stats are fetched again every frame, so team colour, unlock states and balance follow
        // server updates while the screen is open. When the lookup returns null, the previous team
        // and balance stay.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.stats = ClientScoreboardState.getPlayerStats(this.f_96541_.f_91074_.m_20148_());
            if (this.stats != null) {
                this.playerTeam = stats.getTeam();
                this.playerBalance = stats.getBalance();
            }
        }

        // Dim background overlay
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA08080C);

        // Dark panel background
        graphics.m_280509_(xStart, yStart, xStart + guiWidth, yStart + guiHeight, 0xFF0D0E12); 

        // Team color
        int accentColor = playerTeam.getColor();
        // Players with no team get a fixed accent colour in place of the team's own.
        if (playerTeam == TeamType.NONE) {
            accentColor = 0xFFFFAA00; 
        }

        // Outer border
        drawBorderBox(graphics, xStart, yStart, guiWidth, guiHeight, 0x1AFFFFFF);

        // Top Team Bar
        graphics.m_280509_(xStart, yStart, xStart + guiWidth, yStart + 2, accentColor);

        // Header background
        graphics.m_280509_(xStart + 1, yStart + 2, xStart + guiWidth - 1, yStart + 35, 0xFF14151B);
        graphics.m_280509_(xStart + 1, yStart + 35, xStart + guiWidth - 1, yStart + 36, 0x15FFFFFF);

        // Header icon
        int iconX = xStart + 12;
        int iconY = yStart + 14;
        // Icon made of three accent-coloured 4x4 squares and two faint connector bars, all placed
        // relative to iconX and iconY.
        graphics.m_280509_(iconX, iconY, iconX + 4, iconY + 4, accentColor);
        graphics.m_280509_(iconX + 6, iconY + 5, iconX + 10, iconY + 9, accentColor);
        graphics.m_280509_(iconX, iconY + 10, iconX + 4, iconY + 14, accentColor);
        graphics.m_280509_(iconX + 4, iconY + 2, iconX + 8, iconY + 3, 0x55FFFFFF);
        graphics.m_280509_(iconX + 2, iconY + 4, iconX + 3, iconY + 10, 0x55FFFFFF);

        // Header Text
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.buy.header"), xStart + 28, yStart + 15, 0xFFFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "|", xStart + 88, yStart + 15, 0x33FFFFFF, false);

        // top-center Category dropdown
        int dropdownX = xStart + 98;
        int dropdownY = yStart + 12;
        int dropdownW = 100;
        int dropdownH = 15;

        // Inclusive bounds on all four edges. The click handler uses the same rectangle to open
        // the dropdown.
        boolean hoverDropdown = mouseX >= dropdownX && mouseX <= dropdownX + dropdownW && mouseY >= dropdownY && mouseY <= dropdownY + dropdownH;
        graphics.m_280509_(dropdownX, dropdownY, dropdownX + dropdownW, dropdownY + dropdownH, hoverDropdown ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, dropdownX, dropdownY, dropdownW, dropdownH, 0x33FFFFFF);

        // The label is centred 4 pixels left of the box centre, leaving room for the arrow drawn
        // at its right edge.
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.buy.category_type"), dropdownX + dropdownW / 2 - 4, dropdownY + 4, hoverDropdown ? accentColor : 0xFFFFFFFF);

        // Arrow glyph: a 4-pixel bar above a 2-pixel bar, near the right inner edge of the
        // dropdown box.
        graphics.m_280509_(dropdownX + dropdownW - 10, dropdownY + 7, dropdownX + dropdownW - 6, dropdownY + 8, 0xFFFFFFFF);
        graphics.m_280509_(dropdownX + dropdownW - 9, dropdownY + 8, dropdownX + dropdownW - 7, dropdownY + 9, 0xFFFFFFFF);

        Component categoryComp = getCategoryDisplayName(activeCategory);
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.buy.breadcrumb", categoryComp), xStart + 210, yStart + 15, 0xFF77777A, false);

        // Search field box
        int searchX = xStart + guiWidth - 95;
        int searchY = yStart + 12;
        int searchW = 85;
        int searchH = 15;
        graphics.m_280509_(searchX, searchY, searchX + searchW, searchY + searchH, 0x08FFFFFF);
        drawBorderBox(graphics, searchX, searchY, searchW, searchH, 0x1AFFFFFF);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.buy.search_placeholder"), searchX + 5, searchY + 4, 0xFF555558, false);

        // Pannable canvas area
        int canvasX = xStart + 12;
        // Canvas rectangle in screen coordinates. It must match the one rebuilt in the click
        // handler, or clicks would miss the cards drawn here.
        int canvasY = yStart + 45;
        int canvasW = 456;
        int canvasH = 180;

        // Filter, indices, and compute absolute layout
        List<ShopItem> allItems = ClientScoreboardState.getShopItems();
        List<ShopItem> filteredItems = new ArrayList<>();
        List<Integer> originalIndexes = new ArrayList<>();

        // Keeps items in the active category that are either open to all teams (allowed team NONE)
        // or reserved for the player's team.
        for (int i = 0; i < allItems.size(); i++) {
            ShopItem item = allItems.get(i);
            if (item.getCategory().equalsIgnoreCase(activeCategory)) {
                if (item.getAllowedTeam() == TeamType.NONE || item.getAllowedTeam() == playerTeam) {
                    filteredItems.add(item);
                    originalIndexes.add(i);
                }
            }
        }

        // Must run before drawing: the header loop reads startCol and colsOccupied, and the cards
        // and lines read the tree coordinates this call writes into each item.
        computeDynamicTreeLayout(filteredItems);

        // Clips everything up to the matching release after the card loop to the canvas rectangle,
        // so panned content never spills over the header or footer.
        graphics.m_280588_(canvasX, canvasY, canvasX + canvasW, canvasY + canvasH);
        graphics.m_280168_().m_85836_();
        // The order is translate to the canvas origin, then scale, then translate by the scroll
        // offset. That makes scroll move content in unzoomed units and zoom pivot on the canvas
        // corner, which the local mouse formulas below invert.
        graphics.m_280168_().m_252880_(canvasX, canvasY, 0);
        graphics.m_280168_().m_85841_((float) zoom, (float) zoom, 1.0f);
        graphics.m_280168_().m_85837_(scrollX, scrollY, 0);

        // Panned Grid/Header Titles
        int cardW = 145;
        int cardH = 40;
        // A 145-wide card in a 180-wide column leaves 35 units for connector lines. A 40-high card
        // in a 65-high row leaves 25 units between rows.
        int spacingX = 180;
        int spacingY = 65;

        // Titles are centred over each tier's span of columns. With startCol[1] = 2 and one
        // column, startX = 360 and endX = 360 + 145 = 505, so the title centre is at 432.
        for (int t = 0; t < 3; t++) {
            int firstCol = startCol[t];
            int lastCol = startCol[t] + colsOccupied[t] - 1;

            // Header title centered above its assigned columns
            int startX = firstCol * spacingX;
            int endX = lastCol * spacingX + cardW;
            int headerX = startX + (endX - startX) / 2;
            int headerY = -14;
            graphics.m_280653_(this.f_96547_, getTierTitle(t), headerX, headerY, 0xFF77777A);

            // Separator line (column vertical grid splitter)
            if (t > 0) {
                // Vertical splitter 18 units left of the tier's first column, inside the 35-unit
                // gap after the previous card. It spans y from -500 to 1000 in canvas units.
                graphics.m_280509_(startX - 18, -500, startX - 17, 1000, 0x1AFFFFFF);
            }

            // Render column background stripes for each assigned column
            for (int c = firstCol; c <= lastCol; c++) {
                // One faint vertical stripe just left of each column the tier occupies.
                int stripeX = c * spacingX;
                graphics.m_280509_(stripeX - 5, -500, stripeX - 4, 1000, 0x06FFFFFF);
            }
        }

        // Render connecting tree trace lines between parents and children
        for (ShopItem item : filteredItems) {
            // Lines are drawn before any card, so cards cover the line ends.
            if (!item.getDependencyId().isEmpty()) {
                ShopItem parent = null;
                // The parent is searched only among the filtered items. A parent in another
                // category, or one excluded by team, gets no line.
                for (ShopItem p : filteredItems) {
                    if (p.getId().equalsIgnoreCase(item.getDependencyId())) {
                        parent = p;
                        break;
                    }
                }

                if (parent != null) {
                    // Elbow route from the parent's right edge to the child's left edge. For a
                    // parent at (0,0) and a child at (1,1): startX = 145, startY = 20, endX = 180,
                    // endY = 85, and the vertical bend runs at midX = 162.
                    int startX = parent.getTreeX() * spacingX + cardW;
                    int startY = parent.getTreeY() * spacingY + cardH / 2;

                    int endX = item.getTreeX() * spacingX;
                    int endY = item.getTreeY() * spacingY + cardH / 2;
                    int midX = startX + (endX - startX) / 2;

                    boolean parentUnlocked = this.stats != null && this.stats.isItemUnlocked(parent.getId());
                    // Keeps the accent's RGB and forces alpha to 0x80, so lines from unlocked
                    // parents are half-opaque team colour. All other lines are a faint white.
                    int lineColor = parentUnlocked ? (accentColor & 0x00FFFFFF) | 0x80000000 : 0x22FFFFFF;
                    graphics.m_280509_(startX, startY, midX + 1, startY + 1, lineColor);
                    graphics.m_280509_(midX, startY, midX + 1, endY + 1, lineColor);
                    graphics.m_280509_(midX, endY, endX + 1, endY + 1, lineColor);
                    // A 3x4 block just before the child's left edge marks the line's end.
                    graphics.m_280509_(endX - 3, endY - 2, endX, endY + 2, lineColor);
                }
            }
        }

        // Draw Node Cards
        for (int i = 0; i < filteredItems.size(); i++) {
            ShopItem item = filteredItems.get(i);

            int cardX = item.getTreeX() * spacingX;
            int cardY = item.getTreeY() * spacingY;

            // Local mouse checks with scaling and panning
            double localMouseX = ((mouseX - canvasX) / zoom) - scrollX;
            double localMouseY = ((mouseY - canvasY) / zoom) - scrollY;

            boolean isHovered = localMouseX >= cardX && localMouseX <= cardX + cardW &&
                    localMouseY >= cardY && localMouseY <= cardY + cardH;

            // An item whose phase is above the current combat phase is locked regardless of
            // unlocks. For example, phase 3 while the current phase is 2 shows the phase_locked
            // label with 3.
            boolean isPhaseLocked = item.getPhase() > ClientScoreboardState.getCurrentCombatPhase();
            boolean isUnlocked = this.stats != null && this.stats.isItemUnlocked(item.getId()) && !isPhaseLocked;
            // Items with no dependency are available as soon as their phase allows. Otherwise the
            // dependency must be unlocked in the player's stats, and a missing stats object counts
            // as not unlocked.
            boolean isPrereqUnlocked = !isPhaseLocked && (item.getDependencyId().isEmpty() ||
                    (this.stats != null && this.stats.isItemUnlocked(item.getDependencyId())));

            // Card theme variants
            int borderCol;
            int bgCol;
            int textCol;

            // Three themes in priority order: unlocked (accent border, white text), available to
            // unlock (grey), and locked (dark, with a red border only when the lock comes from the
            // phase).
            if (isUnlocked) {
                borderCol = (accentColor & 0x00FFFFFF) | 0x50000000; 
                bgCol = 0xEE16171D;
                textCol = 0xFFFFFFFF;
            } else if (isPrereqUnlocked) {
                borderCol = 0x33FFFFFF; 
                bgCol = 0xDD121319;
                textCol = 0xFFCCCCCC;
            } else {
                // Darkened layout for locked items, red border when phase-locked
                borderCol = isPhaseLocked ? 0x44FF2E2E : 0x0EFFFFFF; 
                bgCol = 0xCC0B0B0E;
                textCol = 0xFF555558;
            }

            // Card body
            graphics.m_280509_(cardX, cardY, cardX + cardW, cardY + cardH, bgCol);
            drawBorderBox(graphics, cardX, cardY, cardW, cardH, borderCol);

            // Icon grid slot
            graphics.m_280509_(cardX + 2, cardY + 2, cardX + 33, cardY + cardH - 2, 0x15000000);

            // Item icon, falling back to the item stack
            graphics.m_280203_(item.getIconStack().m_41619_() ? item.getItemStack() : item.getIconStack(), cardX + 9, cardY + 12);

            // Item information texts (Name and Price)
            Component nameComp = item.getDisplayName().isEmpty() ? item.getItemStack().m_41786_() : Component.m_237115_(item.getDisplayName());
            String itemName = nameComp.getString();
            // Names wider than cardW - 44 (101) are cut to cardW - 52 (93) and given "..", so the
            // dots also fit before the icon slot and button area.
            if (this.f_96547_.m_92895_(itemName) > cardW - 44) {
                itemName = this.f_96547_.m_92834_(itemName, cardW - 52) + "..";
            }

            graphics.m_280056_(this.f_96547_, itemName, cardX + 38, cardY + 4, textCol, false);
            // The price is green whenever prerequisites and phase allow, including for items
            // already unlocked.
            graphics.m_280056_(this.f_96547_, Component.m_237110_("gui.codmod.buy.price", item.getPrice()).getString(),
                    cardX + 38, cardY + 16, isPrereqUnlocked ? 0xFF55FF55 : 0xFF555558, false);

            // Interactive Button CTA
            int btnX = cardX + 85;
            int btnY = cardY + 19;
            int btnW = 56;
            int btnH = 17;

            boolean hoverBtn = localMouseX >= btnX && localMouseX <= btnX + btnW &&
                    localMouseY >= btnY && localMouseY <= btnY + btnH;

            // The button text follows the card state: buy for unlocked vehicles and ammo, select
            // or equipped for other unlocked items, unlock when prerequisites are met, and locked
            // or the required phase otherwise.
            if (isUnlocked) {
                if (item.isVehicle() || item.isAmmo()) {
                    // Vehicles and ammo are bought again each time
                    graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, hoverBtn ? 0x22FFFFFF : 0x10FFFFFF);
                    drawBorderBox(graphics, btnX, btnY, btnW, btnH, hoverBtn ? 0xFFFFFFFF : 0x3DFFFFFF);
                    graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.buy.btn_buy"), btnX + btnW / 2, btnY + 4, hoverBtn ? accentColor : 0xFFCCCCCC);
                } else {
                    // Free weapon/attachments selection
                    boolean isEquipped = this.stats != null &&
                            (item.isAttachment()
                                    ? this.stats.isAttachmentEquipped(item.getId())
                                    : item.getId().equalsIgnoreCase(this.stats.getEquippedItem(item.getCategory())));

                    // Attachments are checked through the attachment equip set. Other items count
                    // as equipped when their id matches, ignoring case, the equipped item stored
                    // for their category.
                    if (isEquipped) {
                        graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, 0x1A55FF55);
                        drawBorderBox(graphics, btnX, btnY, btnW, btnH, 0xFF55FF55);
                        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.buy.btn_equipped"), btnX + btnW / 2, btnY + 4, 0xFF55FF55);
                    } else {
                        graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, hoverBtn ? 0x22FFFFFF : 0x10FFFFFF);
                        drawBorderBox(graphics, btnX, btnY, btnW, btnH, hoverBtn ? 0xFFFFFFFF : 0x3DFFFFFF);
                        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.buy.btn_select"), btnX + btnW / 2, btnY + 4, hoverBtn ? 0xFFFFFFFF : 0xFFCCCCCC);
                    }
                }
            } else if (isPrereqUnlocked) {
                // The hover fill reuses the accent RGB at alpha 0x30, matching the alpha-masking
                // used for borders and lines.
                graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, hoverBtn ? (accentColor & 0x00FFFFFF) | 0x30000000 : 0x1FFFFFFF);
                drawBorderBox(graphics, btnX, btnY, btnW, btnH, hoverBtn ? accentColor : 0x3DFFFFFF);
                graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.buy.btn_unlock"), btnX + btnW / 2, btnY + 4, hoverBtn ? 0xFFFFFFFF : accentColor);
            } else {
                // Locked button, showing the required phase when phase-locked
                graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, 0x08FFFFFF);
                drawBorderBox(graphics, btnX, btnY, btnW, btnH, isPhaseLocked ? 0x33FF2E2E : 0x10FFFFFF);
                // Phase-locked buttons name the phase needed, e.g. phase 3. Other locked buttons
                // show the generic locked text.
                graphics.m_280653_(this.f_96547_, isPhaseLocked ? Component.m_237110_("gui.codmod.buy.phase_locked", item.getPhase()) : Component.m_237115_("gui.codmod.buy.btn_locked"), btnX + btnW / 2, btnY + 4, isPhaseLocked ? 0xFFFF2E2E : 0xFF4A4B50);
            }

            // Mouse hover border
            if (isHovered && isPrereqUnlocked) {
                drawBorderBox(graphics, cardX - 1, cardY - 1, cardW + 2, cardH + 2, 0x25FFFFFF);
            }
        }

        // Restore the pose and disable the scissor
        graphics.m_280168_().m_85849_();
        graphics.m_280618_();

        // Footer bar
        int footerY = yStart + guiHeight - 24;
        graphics.m_280509_(xStart + 1, footerY, xStart + guiWidth - 1, footerY + 1, 0x15FFFFFF);
        graphics.m_280509_(xStart + 1, footerY + 1, xStart + guiWidth - 1, yStart + guiHeight - 1, 0xFF14151B); 

        // Footer breakdown contents
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.buy.balance", String.valueOf(this.playerBalance)), xStart + 15, footerY + 7, 0xFF55FF55, false);

        // The two zone messages use different x offsets from the right edge, at 190 and 225
        // pixels.
        if (this.inBuyZone) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.buy.in_buy_zone"), xStart + guiWidth - 190, footerY + 7, 0xFF55FF55, false);
        } else {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.buy.out_of_buy_zone"), xStart + guiWidth - 225, footerY + 7, 0xFFFF2E2E, false);
        }

        // Dropdown items rendered as OVERLAY on top of canvas
        if (dropdownOpen) {
            // The list is drawn after the pose restore and clip release, so it uses raw screen
            // coordinates and can extend over the canvas.
            int dropdownListY = dropdownY + dropdownH;
            int optionH = 14;
            // Each option is 14 pixels, plus 2 pixels of padding at top and bottom. Six categories
            // give 6 * 14 + 4 = 88.
            int dropdownListH = categories.size() * optionH + 4;
            graphics.m_280509_(dropdownX, dropdownListY, dropdownX + dropdownW, dropdownListY + dropdownListH, 0xFF0D0E12);
            drawBorderBox(graphics, dropdownX, dropdownListY, dropdownW, dropdownListH, 0x33FFFFFF);

            for (int i = 0; i < categories.size(); i++) {
                String cat = categories.get(i);
                int optY = dropdownListY + 2 + i * optionH;

                boolean hoverOpt = mouseX >= dropdownX && mouseX <= dropdownX + dropdownW && mouseY >= optY && mouseY <= optY + optionH;
                if (hoverOpt) {
                    graphics.m_280509_(dropdownX + 2, optY, dropdownX + dropdownW - 2, optY + optionH, 0x1FFFFFFF);
                }

                // The active category is always drawn in the accent colour. Others turn white
                // under the mouse and are grey otherwise.
                int textCol = cat.equalsIgnoreCase(activeCategory) ? accentColor : (hoverOpt ? 0xFFFFFFFF : 0xFF88888D);
                graphics.m_280614_(this.f_96547_, getCategoryDisplayName(cat), dropdownX + 6, optY + 3, textCol, false);
            }
        }
    }

    /**
     * The first three tiers have their own keys. Any higher tier falls back to the prefix key
     * followed by tier + 1, so tier 3 is labelled 4.
     */
    private Component getTierTitle(int tier) {
        switch (tier) {
            case 0: return Component.m_237115_("gui.codmod.buy.tier_1");
            case 1: return Component.m_237115_("gui.codmod.buy.tier_2");
            case 2: return Component.m_237115_("gui.codmod.buy.tier_3");
            default: return Component.m_237115_("gui.codmod.buy.tier_prefix").m_130946_(String.valueOf(tier + 1));
        }
    }

    /**
     * Draws four 1-pixel strips inside the box bounds, so the outline never grows the box. With h
     * = 15, the bottom strip covers y + 14 to y + 15.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Each scroll unit changes zoom by 0.05, clamped to 0.5 to 1.5, so ten units up from 1.0 reach
     * the maximum. The scroll offset is not adjusted, so zooming pivots on the canvas top-left
     * corner. The event is always reported as handled.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollAmount) {
        // Scroll zoom levels
        this.zoom = Math.max(0.5, Math.min(1.5, this.zoom + scrollAmount * 0.05));
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. Any other button goes straight to the base
        // handler.
        if (button == 0) {
            int dropdownX = xStart + 98;
            int dropdownY = yStart + 12;
            int dropdownW = 100;
            int dropdownH = 15;

            // Dropdown click control
            if (dropdownOpen) {
                // These list geometry values must match the ones used when drawing the open
                // dropdown.
                int dropdownListY = dropdownY + dropdownH;
                int optionH = 14;
                int dropdownListH = categories.size() * optionH + 4;

                if (mouseX >= dropdownX && mouseX <= dropdownX + dropdownW && mouseY >= dropdownListY && mouseY <= dropdownListY + dropdownListH) {
                    // Converts the click height to an option index, truncating toward zero. A
                    // click 30 pixels below the top padding gives 30 / 14 = 2, the third option. A
                    // click in the 2-pixel top padding truncates to 0, and one at the bottom edge
                    // gives 6 with six categories, which is out of range.
                    int clickedIdx = (int) ((mouseY - dropdownListY - 2) / optionH);
                    if (clickedIdx >= 0 && clickedIdx < categories.size()) {
                        // Switching category also resets the pan, but not the zoom, so the new
                        // tree starts at the default margin.
                        this.activeCategory = categories.get(clickedIdx);
                        this.scrollX = 20.0;
                        this.scrollY = 20.0;
                        this.dropdownOpen = false;
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        return true;
                    }
                }
                // Any other click while the list is open just closes it and is consumed, so it
                // cannot also hit a card or start a drag.
                this.dropdownOpen = false;
                return true;
            }

            if (mouseX >= dropdownX && mouseX <= dropdownX + dropdownW && mouseY >= dropdownY && mouseY <= dropdownY + dropdownH) {
                this.dropdownOpen = true;
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                return true;
            }

            // Main panning area check and card item actions
            int canvasX = xStart + 12;
            // Rebuilds the same canvas rectangle, filter and layout as render, so a click hits the
            // cards as they were last drawn.
            int canvasY = yStart + 45;
            int canvasW = 456;
            int canvasH = 180;

            List<ShopItem> allItems = ClientScoreboardState.getShopItems();
            List<ShopItem> filteredItems = new ArrayList<>();
            List<Integer> originalIndexes = new ArrayList<>();

            for (int i = 0; i < allItems.size(); i++) {
                ShopItem item = allItems.get(i);
                if (item.getCategory().equalsIgnoreCase(activeCategory)) {
                    if (item.getAllowedTeam() == TeamType.NONE || item.getAllowedTeam() == playerTeam) {
                        filteredItems.add(item);
                        originalIndexes.add(i);
                    }
                }
            }

            computeDynamicTreeLayout(filteredItems);

            int cardW = 145;
            int cardH = 40;
            int spacingX = 180;
            int spacingY = 65;

            double localMouseX = ((mouseX - canvasX) / zoom) - scrollX;
            double localMouseY = ((mouseY - canvasY) / zoom) - scrollY;
            // Cards are clipped to the canvas, so only a click inside it can reach one.
            boolean inCanvas = mouseX >= canvasX && mouseX <= canvasX + canvasW && mouseY >= canvasY && mouseY <= canvasY + canvasH;

            for (int i = 0; i < filteredItems.size(); i++) {
                ShopItem item = filteredItems.get(i);
                // The packet carries this index into the unfiltered getShopItems list, not the
                // item's position in the filtered list.
                int originalIndex = originalIndexes.get(i);

                int cardX = item.getTreeX() * spacingX;
                int cardY = item.getTreeY() * spacingY;

                // Cards are tested in filtered order, and the first card under the cursor decides
                // the outcome.
                if (inCanvas && localMouseX >= cardX && localMouseX <= cardX + cardW &&
                        localMouseY >= cardY && localMouseY <= cardY + cardH) {

                    boolean isPhaseLocked = item.getPhase() > ClientScoreboardState.getCurrentCombatPhase();
                    boolean isPrereqUnlocked = !isPhaseLocked && (item.getDependencyId().isEmpty() ||
                            (this.stats != null && this.stats.isItemUnlocked(item.getDependencyId())));

                    // A click anywhere on a locked card plays a low-pitched sound and is consumed.
                    // A click on an available card outside its button falls through to start
                    // panning.
                    if (isPhaseLocked || !isPrereqUnlocked) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 1.0F, 0.5F));
                        return true;
                    }

                    int btnX = cardX + 85;
                    int btnY = cardY + 19;
                    int btnW = 56;
                    // The clickable button area is tested with its own inclusive bounds in canvas
                    // units.
                    int btnH = 16;

                    if (localMouseX >= btnX && localMouseX <= btnX + btnW &&
                            localMouseY >= btnY && localMouseY <= btnY + btnH) {

                        boolean isUnlocked = this.stats != null && this.stats.isItemUnlocked(item.getId());
                        // Only unlocked items that are neither vehicles nor ammo count as free to
                        // equip. Anything else clicked here must pass the price check.
                        boolean isFreeEquip = isUnlocked && !item.isVehicle() && !item.isAmmo();

                        // Attachments are left out of this branch, so even unlocked attachments go
                        // through the price and buy-zone check. They are still not charged
                        // locally, because isFreeEquip stays true for them.
                        if (isFreeEquip && !item.isAttachment()) {
                            boolean isEquipped = this.stats != null && item.getId().equalsIgnoreCase(this.stats.getEquippedItem(item.getCategory()));
                            // Clicking an already equipped item does nothing but consume the
                            // click.
                            if (isEquipped) return true;

                            if (!inBuyZone) {
                                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 1.0F, 0.5F));
                                return true;
                            }
                        } else {
                            // Paid actions need both enough balance and presence in the buy zone
                            // as of the init snapshot. Otherwise they are refused with the
                            // low-pitched sound.
                            if (this.playerBalance < item.getPrice() || !inBuyZone) {
                                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 1.0F, 0.5F));
                                return true;
                            }
                        }

                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        // The server receives only the shop index, and the same packet type serves
                        // unlocking, buying and equipping.
                        NetworkHandler.sendToServer(new BuyWeaponPacket(originalIndex));

                        // Locally update the displayed balance
                        if (!isFreeEquip) {
                            // The shown balance drops by the price right away. render replaces it
                            // from stats on the next frame whenever stats is present.
                            this.playerBalance -= item.getPrice();
                        }
                        return true;
                    }
                }
            }

            // Start panning camera
            if (inCanvas) {
                // Panning starts only inside the canvas and only when no card button consumed the
                // click.
                this.isDragging = true;
                this.lastDragX = mouseX;
                this.lastDragY = mouseY;
                return true;
            }
        }
        // Clicks outside any handled area, and all non-left buttons, go to the base screen
        // handler.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.isDragging) {
            // Dividing by zoom keeps content under the cursor. At zoom 0.5, a 10-pixel drag adds
            // 20 to scrollX, which shows as 20 * 0.5 = 10 screen pixels.
            this.scrollX += dragX / this.zoom;
            this.scrollY += dragY / this.zoom;

            // Clamp camera panning bounds
            this.scrollX = Math.max(-5000.0, Math.min(2000.0, this.scrollX));
            // The pan range is asymmetric: up to 2000 units toward positive offsets and down to
            // -5000 horizontally or -3000 vertically, so the view can travel further into the
            // right and lower parts of the tree.
            this.scrollY = Math.max(-3000.0, Math.min(2000.0, this.scrollY));
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Releasing the left button anywhere ends the drag, even outside the canvas.
            this.isDragging = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Places the filtered items on a column and row grid. Roots are found first, then chains
     * inside one tier get increasing depth. Per-tier column ranges are sized from the deepest
     * chain, and finally a depth-first walk assigns rows with each parent centred on its children.
     */
    private void computeDynamicTreeLayout(List<ShopItem> items) {
        // Wipe rows
        for (ShopItem item : items) {
            // Rows are reset so items the walk below never reaches sit on row 0 rather than
            // keeping a row from an earlier layout. Columns are not reset.
            item.setTreeY(0);
        }

        // 1. Isolate roots
        List<ShopItem> roots = new ArrayList<>();
        // An item is a root when it has no dependency, or when its dependency names no item in
        // this filtered list. A child whose parent is in another category therefore starts its own
        // tree.
        for (ShopItem item : items) {
            boolean isRoot = true;
            if (!item.getDependencyId().isEmpty()) {
                for (ShopItem parent : items) {
                    if (parent.getId().equalsIgnoreCase(item.getDependencyId())) {
                        isRoot = false;
                        break;
                    }
                }
            }
            if (isRoot) {
                roots.add(item);
            }
        }

        // 2. Calculate relative depth wherever parent is in the same tier
        Map<String, Integer> depthInTierMap = new HashMap<>();
        // Depths are keyed by each item's exact id string. Items never reached from a root have no
        // entry and read as depth 0.
        for (ShopItem root : roots) {
            calculateDepthInTier(root, 0, items, depthInTierMap);
        }

        // 3. Find max depth for each Tier to allocate sequential column bounds
        int[] maxDepth = {0, 0, 0};
        // Tiers outside 0 to 2 are clamped, so tier -1 joins tier 0 and tier 5 joins tier 2.
        for (ShopItem item : items) {
            int t = Math.max(0, Math.min(2, item.getTier()));
            int d = depthInTierMap.getOrDefault(item.getId(), 0);
            if (d > maxDepth[t]) {
                maxDepth[t] = d;
            }
        }

        // Assign column bounds strictly beside each other
        colsOccupied[0] = maxDepth[0] + 1;
        // Tier groups sit side by side. For example, with a tier-0 chain of depth 1 (two columns)
        // and nothing deeper elsewhere, tier 0 takes columns 0 and 1, tier 1 starts at column 2
        // and tier 2 at column 3. An empty tier still reserves one column.
        startCol[0] = 0;

        colsOccupied[1] = maxDepth[1] + 1;
        startCol[1] = startCol[0] + colsOccupied[0];

        colsOccupied[2] = maxDepth[2] + 1;
        startCol[2] = startCol[1] + colsOccupied[1];

        // 4. Traverse and assign vertical Y rows sequentially
        roots.sort((a, b) -> Integer.compare(a.getTier(), b.getTier())); // process roots in tier order

        // Roots were sorted by tier with a stable sort, so tier-0 trees get the top rows, and
        // roots of equal tier keep their list order. Each root's subtree takes the next block of
        // rows.
        Set<String> visited = new HashSet<>();
        int currentRow = 0;

        for (ShopItem root : roots) {
            // Each call returns how many rows its subtree used, so trees never share a row.
            currentRow += layoutNode(root, 0, currentRow, items, visited, depthInTierMap);
        }
    }

    /**
     * Walks down from a node, giving each child one more depth than its parent when they share a
     * clamped tier, and 0 when the tier changes.
     */
    private void calculateDepthInTier(ShopItem node, int currentDepth, List<ShopItem> items, Map<String, Integer> map) {
        map.put(node.getId(), currentDepth);
        int nodeTier = Math.max(0, Math.min(2, node.getTier()));

        for (ShopItem child : items) {
            // Children are matched by dependency id ignoring case. A node reached twice keeps the
            // depth from its last visit.
            if (child.getDependencyId().equalsIgnoreCase(node.getId())) {
                int childTier = Math.max(0, Math.min(2, child.getTier()));
                // Reset depth to 0 if child is in a different tier than parent
                int nextDepth = (childTier == nodeTier) ? currentDepth + 1 : 0;
                calculateDepthInTier(child, nextDepth, items, map);
            }
        }
    }

    /**
     * Assigns the node's column from its tier's start column plus its depth in the tier, lays out
     * its children in consecutive rows starting at rowStart, and returns the number of rows the
     * subtree used. The depth parameter is passed down but not read for placement.
     */
    private int layoutNode(ShopItem node, int depth, int rowStart, List<ShopItem> items, Set<String> visited, Map<String, Integer> depthInTierMap) {
        if (visited.contains(node.getId())) {
            // A node already placed is not placed again, but it still counts as one row for the
            // caller.
            return 1; // Guard against dependency cycles
        }
        visited.add(node.getId());

        // Assign column based on tier starting coordinate and calculated tier-relative depth
        int configuredTier = Math.max(0, Math.min(2, node.getTier()));
        // Uses the same tier clamp as the column sizing, so every column lands inside its tier's
        // reserved range.
        int col = startCol[configuredTier] + depthInTierMap.getOrDefault(node.getId(), 0);
        node.setTreeX(col);

        // Find children in current filtered list
        List<ShopItem> children = new ArrayList<>();
        for (ShopItem item : items) {
            if (item.getDependencyId().equalsIgnoreCase(node.getId())) {
                children.add(item);
            }
        }

        // A leaf takes exactly one row, at rowStart.
        if (children.isEmpty()) {
            node.setTreeY(rowStart);
            return 1;
        }

        // Sort children for visual stability
        children.sort((a, b) -> a.getId().compareTo(b.getId()));

        // Children are stacked one after another, in id order, each taking as many rows as its own
        // subtree needs.
        int currentRow = rowStart;
        for (ShopItem child : children) {
            int height = layoutNode(child, depth + 1, currentRow, items, visited, depthInTierMap);
            currentRow += height;
        }

        // Center parent vertically on its child block
        node.setTreeY((rowStart + currentRow - 1) / 2);
        // The parent sits at the middle of its children's rows, rounded down. Children on rows 0
        // to 2 give (0 + 3 - 1) / 2 = 1, while two children on rows 0 and 1 give 0.
        return currentRow - rowStart;
    }
}
