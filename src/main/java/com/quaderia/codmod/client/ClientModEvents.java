/*
 * Client-side wiring for the mod. Five key mappings are registered on the mod bus. A nested
 * listener on the game bus turns presses of those keys into menu screens and keeps the camera in
 * first person when the synced scoreboard state asks for it. The same listener hides or prefixes
 * player nameplates using team and title data from ClientScoreboardState, swaps vanilla menus for
 * the mod's own screens, and now and then asks the server to play a reload voice line. The key
 * fields are shared: registerKeys registers them and onClientTick polls them. The only state the
 * handlers keep is the cached reload mapping and the time of the last voice attempt.
 */
package com.quaderia.codmod.client;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.gui.BaseUpgradeScreen;
import com.quaderia.codmod.client.gui.BuyMenuScreen;
import com.quaderia.codmod.client.gui.CharacterCustomizationScreen;
import com.quaderia.codmod.client.gui.PlayerOperationsScreen;
import com.quaderia.codmod.client.gui.SvoDeathScreen;
import com.quaderia.codmod.client.gui.SvoInventoryScreen;
import com.quaderia.codmod.client.gui.SvoJoinMultiplayerScreen;
import com.quaderia.codmod.client.gui.SvoMainMenuScreen;
import com.quaderia.codmod.client.gui.SvoOptionsScreen;
import com.quaderia.codmod.client.gui.SvoPauseScreen;
import com.quaderia.codmod.client.gui.SvoSelectWorldScreen;
import com.quaderia.codmod.client.gui.TacticalMapScreen;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.PlayActionSoundPacket;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Listens on the mod bus, where RegisterKeyMappingsEvent is posted; the input, tick, nameplate and
 * screen listeners are in the nested class on the FORGE bus instead.
 */
@Mod.EventBusSubscriber(modid = "codmod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    /**
     * Default bindings are B, M, H, U and Y, all in one shared category; players can rebind them,
     * so the tick code polls these objects rather than raw key codes.
     */
    public static final KeyMapping BUY_MENU_KEY = new KeyMapping("key.codmod.buy_menu", GLFW.GLFW_KEY_B, "key.categories.codmod");
    public static final KeyMapping TACTICAL_MAP_KEY = new KeyMapping("key.codmod.tactical_map", GLFW.GLFW_KEY_M, "key.categories.codmod");
    public static final KeyMapping OPERATIONS_MENU_KEY = new KeyMapping("key.codmod.operations_menu", GLFW.GLFW_KEY_H, "key.categories.codmod");
    public static final KeyMapping BASE_UPGRADE_KEY = new KeyMapping("key.codmod.base_upgrade", GLFW.GLFW_KEY_U, "key.categories.codmod");
    public static final KeyMapping PERKS_MENU_KEY = new KeyMapping("key.codmod.perks_menu", GLFW.GLFW_KEY_Y, "key.categories.codmod");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registering each mapping here is what adds it to the game's key bindings; a mapping left
        // out would never report clicks to onClientTick.
        event.register(BUY_MENU_KEY);
        event.register(TACTICAL_MAP_KEY);
        event.register(OPERATIONS_MENU_KEY);
        event.register(BASE_UPGRADE_KEY);
        event.register(PERKS_MENU_KEY);
    }

    @Mod.EventBusSubscriber(modid = "codmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeTickEvents {
        // Caches the TACZ reload KeyMapping dynamically
        private static KeyMapping taczReloadKey = null;
        /**
         * Time in milliseconds when the current voice throttle window began; because it starts at
         * 0, the first gun reload always passes the 8000 ms check.
         */
        private static long lastReloadVoiceTime = 0;

        /**
         * receiveCanceled = true makes this run even when another listener has canceled the key
         * event, so a reload consumed elsewhere still counts.
         */
        @SubscribeEvent(receiveCanceled = true)
        public static void onKeyInput(InputEvent.Key event) {
            // Only act on key-down (press) actions and when no screen is open
            if (event.getAction() != GLFW.GLFW_PRESS) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            int pressedKey = event.getKey();

            // Retrieve TACZ reload key mapping dynamically if not cached
            boolean isReload = false;
            // The search repeats on every press until a match is found, and the match is then
            // kept. The first mapping in f_92059_ order wins if its name equals "key.tacz.reload"
            // or merely contains "reload" in any case, so another reload binding earlier in the
            // array can be picked.
            if (taczReloadKey == null) {
                for (KeyMapping km : mc.f_91066_.f_92059_) {
                    if ("key.tacz.reload".equals(km.m_90860_()) || km.m_90860_().toLowerCase().contains("reload")) {
                        taczReloadKey = km;
                        break;
                    }
                }
            }

            if (taczReloadKey != null) {
                // Compares against the mapping's current key, so a rebound reload key is followed
                // without clearing the cache.
                if (taczReloadKey.getKey().m_84873_() == pressedKey) {
                    isReload = true;
                }
            } else {
                // Fallback reload key
                if (pressedKey == GLFW.GLFW_KEY_R) {
                    isReload = true;
                }
            }

            // Any key other than the reload key ends here with no effect.
            if (isReload) {
                ItemStack stack = mc.f_91074_.m_21205_();
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                System.out.println("[CODMOD DEBUG] Reload key pressed. Item: " + id + ", HasTag: " + stack.m_41782_());
                // Any one of the four tests marks the held item as a gun; the tag tests sit behind
                // m_41782_(), so m_41783_() is only read when that returns true.
                boolean isGun = "tacz".equals(id.m_135827_()) || id.m_135815_().contains("gun") || id.m_135815_().contains("weapon") ||
                                (stack.m_41782_() && 
                                 (stack.m_41783_().m_128441_("GunId") || stack.m_41783_().m_128441_("GunCurrentAmmoCount")));

                if (isGun) {
                    long now = System.currentTimeMillis();
                    // Allows at most one attempt per 8000 ms. The time is stored before the chance
                    // roll, so a failed roll still uses up the window. Example: presses at 10000
                    // and 15000 give one roll (the gap is 5000), and a press at 18001 gives the
                    // next (8001 > 8000).
                    if (now - lastReloadVoiceTime > 8000) {
                        lastReloadVoiceTime = now;
                        // The packet is sent only when f_91073_ is set and the draw from its
                        // f_46441_ is under 0.2f; the server receives only the action name
                        // "RELOAD".
                        if (mc.f_91073_ != null && mc.f_91073_.f_46441_.m_188501_() < 0.2f) {
                            System.out.println("[CODMOD DEBUG] Sending PlayActionSoundPacket RELOAD to server!");
                            NetworkHandler.sendToServer(new PlayActionSoundPacket("RELOAD"));
                        }
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Runs once per tick in the END phase; notifications advance even when f_91074_ is
            // null.
            if (event.phase == TickEvent.Phase.END) {
                ClientNotificationManager.clientTick();

                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91074_ != null) {
                    // Checked every tick, so any switch away from first person is undone on the
                    // next tick for as long as the synced flag is on.
                    if (ClientScoreboardState.isDisableThirdPerson()) {
                        if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
                            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
                        }
                    }

                    // f_91080_ is read once, before all five loops, so several menu keys clicked
                    // in one tick each open a screen in turn, and the last loop's screen (the
                    // perks key) stays. Each while drains all queued clicks of its mapping: two B
                    // clicks build two BuyMenuScreen objects, and the second replaces the first.
                    if (mc.f_91080_ == null) {
                        while (BUY_MENU_KEY.m_90859_()) {
                            mc.m_91152_(new BuyMenuScreen());
                        }
                        while (TACTICAL_MAP_KEY.m_90859_()) {
                            mc.m_91152_(new TacticalMapScreen());
                        }
                        while (OPERATIONS_MENU_KEY.m_90859_()) {
                            mc.m_91152_(new PlayerOperationsScreen());
                        }
                        while (BASE_UPGRADE_KEY.m_90859_()) {
                            mc.m_91152_(new BaseUpgradeScreen());
                        }
                        while (PERKS_MENU_KEY.m_90859_()) {
                            mc.m_91152_(new CharacterCustomizationScreen());
                        }
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onRenderNameplate(RenderNameTagEvent event) {
            // Nameplates of entities that are not players are left untouched.
            if (event.getEntity() instanceof Player targetPlayer) {
                Minecraft mc = Minecraft.m_91087_();
                // Hides the name of another player on a different team, but only when both players
                // have scoreboard data and the local player is on a team; with TeamType.NONE, or
                // with data missing for either player, the nameplate stays visible.
                if (mc.f_91074_ != null && targetPlayer != mc.f_91074_) {
                    PlayerData localData = ClientScoreboardState.getPlayer(mc.f_91074_.m_20148_());
                    PlayerData targetData = ClientScoreboardState.getPlayer(targetPlayer.m_20148_());

                    if (localData != null && targetData != null) {
                        if (localData.getTeam() != TeamType.NONE &&
                            localData.getTeam() != targetData.getTeam()) {
                            // DENY hides the nameplate, and returning here also skips the title
                            // prefix.
                            event.setResult(Event.Result.DENY);
                            return;
                        }
                    }
                }

                // Reached for teammates and other visible players. A non-empty formatted title is
                // put in front of the existing content with no separator added, so the title
                // string must carry its own spacing.
                PlayerData pData = ClientScoreboardState.getPlayer(targetPlayer.m_20148_());
                if (pData != null && !pData.getFormattedTitle().isEmpty()) {
                    Component titleComp = Component.m_237113_(pData.getFormattedTitle());
                    event.setContent(titleComp.m_6881_().m_7220_(event.getContent()));
                }
            }
        }

        /**
         * The vanilla title, options, world selection, multiplayer and inventory screens open as
         * the mod's own versions, with the screen open now as their parent; a screen that is
         * already the mod's own is not swapped again.
         */
        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            Minecraft mc = Minecraft.m_91087_();
            Screen screen = event.getScreen();
            // Branches are tried in order, and only the first matching type replaces the screen.
            if (screen instanceof TitleScreen) {
                event.setNewScreen(new SvoMainMenuScreen());
            } else if (screen instanceof OptionsScreen && !(screen instanceof SvoOptionsScreen)) {
                event.setNewScreen(new SvoOptionsScreen(mc.f_91080_, mc.f_91066_));
            } else if (screen instanceof SelectWorldScreen && !(screen instanceof SvoSelectWorldScreen)) {
                event.setNewScreen(new SvoSelectWorldScreen(mc.f_91080_));
            } else if (screen instanceof JoinMultiplayerScreen && !(screen instanceof SvoJoinMultiplayerScreen)) {
                event.setNewScreen(new SvoJoinMultiplayerScreen(mc.f_91080_));
            } else if (screen instanceof InventoryScreen && !(screen instanceof SvoInventoryScreen)) {
                // Unlike the other menu replacements, the inventory screen is built from f_91074_
                // rather than from the current screen.
                event.setNewScreen(new SvoInventoryScreen(mc.f_91074_));
            } else if (event.getScreen() instanceof PauseScreen) {
                event.setNewScreen(new SvoPauseScreen());
            } else if (event.getScreen() instanceof DeathScreen) {
                // The message comes from f_91074_ at the moment the death screen opens, not from
                // the DeathScreen being replaced.
                Component deathMsg = Minecraft.m_91087_().f_91074_.m_21231_().m_19293_();
                event.setNewScreen(new SvoDeathScreen(deathMsg));
            }
        }
    }
}
