// Stand-in for Minecraft's CameraType (codmod stubs): the point of view options.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT
}
