// Stand-in for Minecraft's GuiGraphics (codmod stubs): no renderer, it records what was drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> lines = new ArrayList<>();
    private int fills;

    /** Everything drawn, in order, one printable line each, then the fill count. */
    public List<String> lines() {
        List<String> out = new ArrayList<>(lines);
        out.add("fills " + fills);
        return out;
    }

    /** Host: a part the host draws itself (a vanilla HUD overlay), recorded as a line. */
    public void hostPart(String line) { lines.add(line); }

    /** Host: prints lines() to standard output. */
    public void print() {
        for (String line : lines()) System.out.println("  " + line);
    }

    private int text(String s, int x, int y, int color) {
        lines.add(String.format("text \"%s\" %d,%d #%08X", s, x, y, color));
        return x + Font.widthOf(s);
    }

    private void blit(ResourceLocation id, int x, int y, int w, int h) {
        lines.add("blit " + id + " " + x + "," + y + " " + w + "x" + h);
    }

    // ---- what the mod calls ----
    public PoseStack m_280168_() { return pose; }

    /**
     * This stub only counts the call and drops the position and colour, while Minecraft's fill
     * paints the rectangle.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }

    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(s, x, y, color); }

    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) { return text(c.toString(), x, y, color); }

    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
        return text(s.getText(), x, y, color);
    }

    public void m_280137_(Font font, String s, int cx, int y, int color) { text(s, cx - font.m_92895_(s) / 2, y, color); }

    public void m_280653_(Font font, Component c, int cx, int y, int color) { text(c.toString(), cx - font.m_92895_(c.getString()) / 2, y, color); }

    public void m_280163_(ResourceLocation id, int x, int y, float u, float v, int w, int h, int texW, int texH) { blit(id, x, y, w, h); }

    public void m_280411_(ResourceLocation id, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
        blit(id, x, y, w, h);
    }

    public void m_280203_(ItemStack stack, int x, int y) { item(stack, x, y); }

    public void m_280480_(ItemStack stack, int x, int y) { item(stack, x, y); }

    /**
     * Nothing is drawn here, while Minecraft's renderItemDecorations adds the stack count and
     * durability bar.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {}

    private void item(ItemStack stack, int x, int y) {
        lines.add("item " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " " + x + "," + y);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {}

    public void m_280618_() {}
}
