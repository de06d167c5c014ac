// Stand-in for Minecraft's FoodData (codmod stubs): a player's hunger.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
