// Stand-in for Minecraft's Player (codmod stubs): a named player with an inventory, food and a display name (Forge's NameFormat).
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = new EntityType<>("minecraft:player");

    /** The open menu; the player's own inventory menu when nothing else is open. */
    public AbstractContainerMenu f_36096_;
    /** Host-facing: the player's own inventory menu (LocalPlayer's is over the mirrored inventory). */
    public InventoryMenu inventoryMenu;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private Component displayname;

    /** Host-facing: a player of that name, with the offline-mode UUID the name gives. */
    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
        // Always the offline-mode UUID; Minecraft takes the UUID from the player's GameProfile,
        // which online servers fill from the account.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.inventoryMenu = new InventoryMenu(inventory);
        this.f_36096_ = inventoryMenu;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** The name as formatted by PlayerEvent.NameFormat, worked out on first use and by refreshDisplayName. */
    @Override
    public Component m_5446_() {
        if (displayname == null) refreshDisplayName();
        // Minecraft also adds team formatting and a hover and click style; this returns a plain
        // copy of the event's name.
        return displayname.m_6881_();
    }

    /** Forge: asks PlayerEvent.NameFormat for the display name again. */
    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, m_7755_());
        MinecraftForge.EVENT_BUS.post(event);
        displayname = event.getDisplayname();
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    /** Drops the stack in front of the player. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // includeThrowerName is ignored, and no thrower, pickup delay or throw motion is set;
        // Minecraft sets all of these, the thrower only when asked.
        return new ItemEntity(level, m_20185_(), m_20186_() + 1.3, m_20189_(), stack);
    }

    @Override
    protected ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(armorIndex(slot));
        };
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(armorIndex(slot), stack);
        }
    }

    private static int armorIndex(EquipmentSlot slot) {
        return switch (slot) {
            case FEET -> 0;
            case LEGS -> 1;
            case CHEST -> 2;
            default -> 3;
        };
    }

    /** Host-facing: a sound reaches this player (a server player passes it on to its client). */
    public void hearSound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
