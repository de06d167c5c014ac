// Stand-in for Forge's Dist (codmod stubs): which side a piece of code is for.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
