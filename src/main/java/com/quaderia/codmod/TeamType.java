/*
 * Fixed set of teams, each pairing a display label with a packed colour value that callers read
 * through the getters.
 */
package com.quaderia.codmod;

public enum TeamType {
    NONE("None", 0xFFCCCCCC),
    RED("Red", 0xFFFF2E2E),
    BLUE("Blue", 0xFF00D0FF);

    private final String name;
    private final int color;

    TeamType(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    /**
     * Compares against the constant's identifier, not the label, and ignores case, so "blue" gives
     * BLUE; unknown or null input falls back to NONE.
     */
    public static TeamType byName(String name) {
        for (TeamType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return NONE;
    }
}
