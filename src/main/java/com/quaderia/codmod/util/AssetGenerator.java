/*
 * Draws six 64x64 badge images and six 128x48 banner images with Java2D and writes them as PNG
 * files under a resource path relative to the working directory. generateAssetsIfNeeded creates
 * the two folders when absent, then calls generateBadges and generateBanners. Each of these calls
 * its create method once per design, passing a file name, two colours and a style key. Every file
 * is written on every run whether or not it already exists, and main runs the whole process
 * standalone.
 */
package com.quaderia.codmod.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class AssetGenerator {

    public static void main(String[] args) {
        generateAssetsIfNeeded();
    }

    /**
     * If a folder cannot be made, the failure shows up as an exception from the first write into
     * it, which the catch below handles.
     */
    public static void generateAssetsIfNeeded() {
        try {
            File baseDir = new File("src/main/resources/assets/codmod/textures/gui");
            File badgesDir = new File(baseDir, "badges");
            File bannersDir = new File(baseDir, "banners");

            if (!badgesDir.exists()) {
                badgesDir.mkdirs();
            }
            if (!bannersDir.exists()) {
                bannersDir.mkdirs();
            }

            generateBadges(badgesDir);
            generateBanners(bannersDir);

            System.out.println("Assets generated successfully!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void generateBadges(File dir) throws IOException {
        // Eagle Badge (Golden)
        createBadge(new File(dir, "badge_apex_eagle.png"), "eagle", new Color(241, 175, 40), new Color(255, 215, 0));
        // Skull Badge (Crimson)
        createBadge(new File(dir, "badge_apex_skull.png"), "skull", new Color(220, 50, 50), new Color(255, 100, 100));
        // Star Badge (Sapphire)
        createBadge(new File(dir, "badge_apex_star.png"), "star", new Color(31, 111, 229), new Color(100, 180, 255));
        // Shield Badge (Emerald)
        createBadge(new File(dir, "badge_apex_shield.png"), "shield", new Color(46, 160, 67), new Color(100, 230, 120));
        // Cross Badge (Fire)
        createBadge(new File(dir, "badge_apex_cross.png"), "cross", new Color(230, 120, 30), new Color(255, 180, 50));
        // Crown Badge (Purple Royal)
        createBadge(new File(dir, "badge_apex_crown.png"), "crown", new Color(137, 87, 229), new Color(200, 140, 255));
    }

    /**
     * Paints in layers, each over the last: a dark octagon, a border in borderCol, then a symbol
     * chosen by type in mainCol with borderCol accents. An unknown type leaves only the framed
     * octagon.
     */
    private static void createBadge(File file, String type, Color mainCol, Color borderCol) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Draw main badge shape (Octagon Medal)
        int[] xPts = {20, 44, 60, 60, 44, 20, 4, 4};
        int[] yPts = {4, 4, 20, 44, 60, 60, 44, 20};

        // An alpha of 240 out of 255 leaves the background almost opaque.
        g.setColor(new Color(15, 18, 24, 240)); // Very dark background
        g.fillPolygon(xPts, yPts, 8);

        g.setColor(borderCol);
        // The stroke stays set on g, so every symbol that outlines uses this 2-pixel width unless
        // it sets its own, as cross does.
        g.setStroke(new BasicStroke(2.0f));
        g.drawPolygon(xPts, yPts, 8);

        // Draw abstract symbol of the type
        g.setColor(mainCol);
        if ("eagle".equals(type)) {
            // Wings style
            int[] ex = {32, 46, 42, 32, 22, 18};
            int[] ey = {16, 26, 38, 46, 38, 26};
            g.fillPolygon(ex, ey, 6);
            g.setColor(borderCol);
            g.drawLine(32, 14, 32, 48);
        } else if ("skull".equals(type)) {
            // Skull
            g.fillOval(22, 18, 20, 20);
            g.fillRect(26, 34, 12, 10);
            // The eyes and teeth use the background colour, so they read as holes in the skull.
            g.setColor(new Color(15, 18, 24));
            g.fillOval(25, 23, 6, 6);
            g.fillOval(33, 23, 6, 6);
            g.drawLine(29, 38, 29, 44);
            g.drawLine(32, 38, 32, 44);
            g.drawLine(35, 38, 35, 44);
        } else if ("star".equals(type)) {
            // Star
            int[] sx = new int[10];
            int[] sy = new int[10];
            // Even indices lie on radius 20 and odd ones on radius 9, spaced 36 degrees apart
            // starting straight up. i = 0 gives (32, 12), and i = 1 gives about (37, 24) after
            // truncation.
            for (int i = 0; i < 10; i++) {
                double r = (i % 2 == 0) ? 20.0 : 9.0;
                double angle = (i * Math.PI) / 5.0 - Math.PI / 2.0;
                sx[i] = (int) (32.0 + r * Math.cos(angle));
                sy[i] = (int) (32.0 + r * Math.sin(angle));
            }
            g.fillPolygon(sx, sy, 10);
            g.setColor(borderCol);
            g.drawPolygon(sx, sy, 10);
        } else if ("shield".equals(type)) {
            // Shield
            int[] sx = {32, 50, 46, 32, 18, 14};
            int[] sy = {14, 22, 44, 52, 44, 22};
            g.fillPolygon(sx, sy, 6);
            g.setColor(borderCol);
            g.fillRect(29, 28, 6, 10);
        } else if ("cross".equals(type)) {
            // Sniper target style
            g.setStroke(new BasicStroke(3.0f));
            g.drawOval(18, 18, 28, 28);
            g.drawLine(32, 12, 32, 52);
            g.drawLine(12, 32, 52, 32);
            // The 4x4 dot spans 30 to 34, centred on the crosshair at 32.
            g.setColor(Color.RED);
            g.fillOval(30, 30, 4, 4);
        } else if ("crown".equals(type)) {
            // Crown
            int[] cx = {16, 16, 24, 32, 40, 48, 48};
            int[] cy = {42, 24, 32, 18, 32, 24, 42};
            g.fillPolygon(cx, cy, 7);
            g.setColor(borderCol);
            g.fillRect(16, 42, 32, 4);
        }

        // Graphics are released before encoding, and ImageIO.write replaces any existing file of
        // the same name.
        g.dispose();
        ImageIO.write(img, "PNG", file);
    }

    private static void generateBanners(File dir) throws IOException {
        // Crimson Dark Banner
        createBanner(new File(dir, "bg_apex_crimson.png"), new Color(45, 10, 15), new Color(120, 20, 30), "crimson");
        // Cyber Dark Banner
        createBanner(new File(dir, "bg_apex_cyber.png"), new Color(10, 30, 45), new Color(20, 80, 110), "cyber");
        // Royal Gold Banner
        createBanner(new File(dir, "bg_apex_gold.png"), new Color(45, 35, 10), new Color(120, 95, 20), "gold");
        // Void Banner
        createBanner(new File(dir, "bg_apex_void.png"), new Color(30, 10, 45), new Color(80, 20, 110), "void");
        // Veteran Banner
        createBanner(new File(dir, "bg_apex_veteran.png"), new Color(15, 35, 20), new Color(35, 75, 40), "veteran");
        // Phoenix Banner
        createBanner(new File(dir, "bg_apex_phoenix.png"), new Color(50, 20, 10), new Color(140, 60, 15), "phoenix");
    }

    /**
     * The gradient runs corner to corner, from c1 at the top left to c2 at the bottom right.
     * Overlays use low alpha so the gradient shows through, and most styles finish with opaque
     * 2-pixel top and bottom bars or a one-pixel frame. An unknown style leaves the gradient bare.
     */
    private static void createBanner(File file, Color c1, Color c2, String style) throws IOException {
        BufferedImage img = new BufferedImage(128, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Fill background gradient
        GradientPaint gp = new GradientPaint(0, 0, c1, 128, 48, c2);
        g.setPaint(gp);
        g.fillRect(0, 0, 128, 48);

        // Draw abstract shapes/texture
        g.setColor(new Color(255, 255, 255, 30));
        if ("crimson".equals(style)) {
            // Diagonal stripes
            for (int offset = -20; offset < 150; offset += 16) {
                int[] x = {offset, offset + 12, offset - 12, offset - 24};
                int[] y = {0, 0, 48, 48};
                g.fillPolygon(x, y, 4);
            }
            // The bars are drawn after the stripes, so they sit on top.
            g.setColor(new Color(255, 60, 60));
            g.fillRect(0, 0, 128, 2);
            g.fillRect(0, 46, 128, 2);
        } else if ("cyber".equals(style)) {
            // Grid lines
            g.setColor(new Color(0, 255, 230, 30));
            // Rows every 8 pixels (0 to 40) and columns every 12 pixels (0 to 120) make a 6 by 11
            // grid.
            for (int y = 0; y < 48; y += 8) {
                g.drawLine(0, y, 128, y);
            }
            for (int x = 0; x < 128; x += 12) {
                g.drawLine(x, 0, x, 48);
            }
            g.setColor(new Color(0, 230, 255));
            g.fillRect(0, 0, 128, 2);
            g.fillRect(0, 46, 128, 2);
        } else if ("gold".equals(style)) {
            // Triangle patterns
            g.setColor(new Color(255, 215, 0, 50));
            // Six triangles start at x = 0, 24, and so on up to 120, each pointing right with its
            // tip at x + 10 at mid-height.
            for (int x = 0; x < 128; x += 24) {
                int[] px = {x, x + 10, x};
                int[] py = {0, 24, 48};
                g.fillPolygon(px, py, 3);
            }
            g.setColor(new Color(241, 175, 40));
            // drawRect outlines from x to x + width, so 127 by 47 puts the frame on the last pixel
            // row and column.
            g.drawRect(0, 0, 127, 47);
        } else if ("void".equals(style)) {
            // Central orb
            g.setColor(new Color(180, 120, 255, 40));
            // The 60x40 oval is centred at (64, 24), the middle of the canvas.
            g.fillOval(34, 4, 60, 40);
            g.setColor(new Color(180, 120, 255));
            g.fillRect(0, 0, 128, 2);
            g.fillRect(0, 46, 128, 2);
        } else if ("veteran".equals(style)) {
            // Slanted stripes
            g.setColor(new Color(46, 160, 67, 50));
            // Seven bands, each 10 pixels wide, shift 10 pixels right from top to bottom.
            for (int x = 0; x < 128; x += 20) {
                int[] px = {x, x + 10, x + 20, x + 10};
                int[] py = {0, 0, 48, 48};
                g.fillPolygon(px, py, 4);
            }
            g.setColor(new Color(46, 160, 67));
            g.drawRect(0, 0, 127, 47);
        } else if ("phoenix".equals(style)) {
            // Flame-like triangles
            g.setColor(new Color(255, 120, 0, 60));
            // The triangles are 30 wide and spaced 25 apart, so neighbours overlap by 5 pixels and
            // the alpha stacks brighter there. The last one spans 100 to 130, so 2 pixels fall
            // past the edge.
            for (int i = 0; i < 5; i++) {
                int[] px = {i * 25, i * 25 + 15, i * 25 + 30};
                int[] py = {48, 10, 48};
                g.fillPolygon(px, py, 3);
            }
            g.setColor(new Color(255, 100, 0));
            g.fillRect(0, 0, 128, 2);
            g.fillRect(0, 46, 128, 2);
        }

        g.dispose();
        ImageIO.write(img, "PNG", file);
    }
}
