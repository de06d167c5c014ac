// The stand-in host's launcher (codmod stubs): loads the mod, starts the integrated server and the client,
// then plays console lines from standard input, one action each.
package standin;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;

public class Launcher {
    /** The mod bus of the loaded mod (loading happens once per JVM: the mod keeps static state). */
    private static IEventBus modBus;
    private static Object modInstance;

    private final Minecraft minecraft;
    private MinecraftServer server;

    public static void main(String[] args) throws IOException {
        Launcher launcher = new Launcher();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!launcher.line(line)) {
                break;
            }
        }
        launcher.quit();
    }

    /** Loads the mod (first time only), starts the integrated server and the client at the title screen. */
    public Launcher() {
        DistExecutor.dist = Dist.CLIENT;
        Host.localPlayer = null;
        minecraft = new Minecraft();
        if (modBus == null) {
            loadMod();
        }
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        startServer(null);
        minecraft.start();
    }

    public MinecraftServer server() {
        return server;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    // ---- mod loading ----

    private static void loadMod() {
        String modId = readModId();
        checkPackMeta(modId);
        modBus = new EventBus();
        try (ScanResult scan = new ClassGraph().enableClassInfo().enableAnnotationInfo().scan()) {
            Class<?> modClass = null;
            for (ClassInfo ci : scan.getClassesWithAnnotation(Mod.class.getName())) {
                Class<?> c = ci.loadClass();
                if (c.getAnnotation(Mod.class).value().equals(modId)) {
                    modClass = c;
                }
            }
            if (modClass == null) {
                throw new IllegalStateException("no @Mod class with id " + modId);
            }
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
            try {
                modInstance = modClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot construct mod " + modClass.getName(), e);
            } finally {
                FMLJavaModLoadingContext.setCurrent(null);
            }
            for (ClassInfo ci : scan.getClassesWithAnnotation(Mod.EventBusSubscriber.class.getName())) {
                Class<?> c = ci.loadClass();
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (!sub.modid().isEmpty() && !sub.modid().equals(modId)
                        || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    continue;
                }
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        // Only the sound-event registry gets a RegisterEvent here, unlike Forge, which fires one
        // per registry, so a DeferredRegister for any other registry never fills; no
        // FMLClientSetupEvent is posted either.
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
        System.out.println("[host] loaded mod " + modId + " (" + modInstance.getClass().getName() + ")");
    }

    private static String readModId() {
        String toml = resourceText("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("META-INF/mods.toml not on the classpath");
        }
        Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!m.find()) {
            throw new IllegalStateException("no modId in META-INF/mods.toml");
        }
        return m.group(1);
    }

    /** Forge reads each mod's resources as a pack and refuses a mod whose pack.mcmeta gives no pack_format. */
    private static void checkPackMeta(String modId) {
        String meta = resourceText("pack.mcmeta");
        if (meta == null || !Pattern.compile("\"pack_format\"\\s*:\\s*\\d+").matcher(meta).find()) {
            throw new IllegalStateException("fml.modloading.brokenresources: mod " + modId
                    + " has no pack.mcmeta with a pack_format");
        }
    }

    /** The text of a resource on the classpath, or null when there is none. */
    private static String resourceText(String path) {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- server ----

    private void startServer(MinecraftServer previous) {
        server = previous == null ? new MinecraftServer() : previous.restart();
        Host.server = server;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
        System.out.println(previous == null ? "[server] started" : "[server] saved, stopped and started again");
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerByName(name);
        if (p == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return p;
    }

    // ---- console lines ----

    /** Plays one console line; false when it was quit. */
    public boolean line(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        System.out.println("> " + line);
        String[] a = line.split("\\s+");
        try {
            if (a.length > 1 && a[1].startsWith("/")) {
                command(player(a[0]), line.substring(line.indexOf('/') + 1));
                return true;
            }
            switch (a[0]) {
                case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
                case "tp" -> tp(player(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                case "hold" -> hold(player(a[1]), a[2]);
                case "hurt" -> hurt(a[1], player(a[2]), Float.parseFloat(a[3]));
                case "respawn" -> respawn(player(a[1]));
                case "break" -> breakBlock(player(a[1]), new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
                case "toss" -> toss(player(a[1]));
                case "structure" -> {
                    server.defineStructure(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                    System.out.println("[server] structure " + a[1] + " " + a[2] + "x" + a[3] + "x" + a[4]);
                }
                case "tick" -> {
                    tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                    System.out.println("[server] game time " + server.m_129783_().m_46467_());
                }
                case "key" -> minecraft.pressKey(key(a[1]));
                case "down" -> minecraft.keyDown(key(a[1]));
                case "up" -> minecraft.keyUp(key(a[1]));
                case "click" -> minecraft.click(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0);
                case "scroll" -> minecraft.scroll(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Double.parseDouble(a[3]));
                case "type" -> minecraft.type(line.substring(line.indexOf(' ') + 1));
                case "screen" -> minecraft.renderScreen();
                case "restart" -> restart();
                case "leave" -> leave(player(a[1]));
                case "quit" -> {
                    return false;
                }
                default -> System.out.println("[host] unknown line: " + line);
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            System.out.println("[host] bad line: " + line + " (" + e.getMessage() + ")");
        } catch (RuntimeException e) {
            System.out.println("[host] error: " + e);
            e.printStackTrace();
        }
        return minecraft.isRunning();
    }

    /** NAME logs in; the first player is the local client's, which first checks the channel versions. */
    public ServerPlayer join(String name, boolean op) {
        if (server.getPlayerByName(name) != null) {
            System.out.println("[server] " + name + " is already online");
            return null;
        }
        boolean local = Host.localPlayer == null;
        // Only the first, local player's connection checks channel versions; players who join
        // later are never checked, unlike Forge, which checks every connecting client.
        if (local) {
            String refused = NetworkRegistry.checkClientConnection();
            if (refused != null) {
                System.out.println("[net] connection refused: " + refused);
                return null;
            }
        }
        ServerPlayer p = server.addPlayer(name, op);
        System.out.println("[server] " + name + " joined" + (op ? " (op)" : "") + (local ? " (local client)" : ""));
        if (local) {
            Host.localPlayer = p;
            minecraft.setLocalPlayer(p);
        }
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(p, p.m_284548_()));
        p.refreshDisplayName();
        p.refreshTabListName();
        String shown = p.m_5446_().getString();
        String listed = p.getTabListDisplayName() == null ? shown : p.getTabListDisplayName().getString();
        if (!shown.equals(name) || !listed.equals(name)) {
            System.out.println("[server] " + name + " is shown as \"" + shown + "\", listed as \"" + listed + "\"");
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public void command(ServerPlayer p, String command) {
        server.runCommand(p, command);
    }

    public void tp(ServerPlayer p, double x, double y, double z) {
        p.m_8999_(p.m_284548_(), x, y, z, p.m_146908_(), p.m_146909_());
    }

    public void hold(ServerPlayer p, String itemId) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId)));
        p.m_8061_(EquipmentSlot.MAINHAND, stack);
        System.out.println("[server] " + p.m_7755_().getString() + " holds " + stack);
    }

    /** ATTACKER (a player's name, or a cause such as "fall") deals damage to the victim. */
    public void hurt(String attacker, ServerPlayer victim, float amount) {
        if (victim.m_21223_() <= 0) {
            System.out.println("[server] " + victim.m_7755_().getString() + " is dead");
            return;
        }
        ServerPlayer by = server.getPlayerByName(attacker);
        DamageSource source = by != null ? new DamageSource("player", by) : new DamageSource(attacker, null);
        LivingHurtEvent hurt = new LivingHurtEvent(victim, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) {
            System.out.println("[server] " + victim.m_7755_().getString() + " takes no damage");
            return;
        }
        // Health drops by the event's amount as it stands: no armor, enchantment or
        // invulnerability-tick reduction is applied, unlike vanilla. For example, health 20 with
        // an amount of 6 leaves 14.
        float health = Math.max(0, victim.m_21223_() - hurt.getAmount());
        victim.m_21153_(health);
        System.out.println("[server] " + victim.m_7755_().getString() + " hurt by " + attacker + " for "
                + hurt.getAmount() + ", health " + health);
        if (health <= 0) {
            die(victim, source);
        }
    }

    private void die(ServerPlayer victim, DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source))) {
            System.out.println("[server] " + victim.m_7755_().getString() + "'s death was cancelled");
            if (victim.m_21223_() <= 0) {
                victim.m_21153_(1);
            }
            return;
        }
        victim.die(source);
        System.out.println("[server] " + victim.m_7755_().getString() + " died");
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < victim.m_150109_().m_6643_(); i++) {
            ItemStack stack = victim.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                drops.add(new ItemEntity(victim.m_284548_(), victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), stack));
            }
        }
        victim.m_150109_().m_6211_();
        // The drops are only printed, never placed in the world as vanilla does; the inventory is
        // cleared either way, so cancelling the event loses the items.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(victim, source, drops))) {
            for (ItemEntity drop : drops) {
                System.out.println("[server] dropped " + drop.m_32055_());
            }
        }
        if (victim == Host.localPlayer) {
            minecraft.showDeathScreen();
        }
    }

    public void respawn(ServerPlayer p) {
        server.respawn(p);
        System.out.println("[server] " + p.m_7755_().getString() + " respawned");
        if (p == Host.localPlayer) {
            minecraft.setLocalPlayer(p);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p));
    }

    public void breakBlock(ServerPlayer p, BlockPos pos) {
        ServerLevel level = p.m_284548_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, p))) {
            System.out.println("[server] breaking " + pos + " was cancelled");
            return;
        }
        // Only sets the block to air: no block items drop and no experience is given, unlike
        // vanilla breaking.
        level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        System.out.println("[server] " + p.m_7755_().getString() + " broke " + pos);
    }

    public void toss(ServerPlayer p) {
        ItemStack stack = p.m_21205_();
        if (stack.m_41619_()) {
            System.out.println("[server] " + p.m_7755_().getString() + " has nothing to toss");
            return;
        }
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        ItemEntity item = new ItemEntity(p.m_284548_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), stack);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, p))) {
            System.out.println("[server] toss of " + stack + " was cancelled");
            return;
        }
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(item, p.m_284548_()));
        System.out.println("[server] " + p.m_7755_().getString() + " tossed " + stack);
    }

    /** N server ticks (each level's LevelTickEvent, each player's PlayerTickEvent), each with a client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            ServerLevel level = server.m_129783_();
            List<ServerPlayer> players = List.copyOf(server.m_6846_().m_11314_());
            // No ServerTickEvent is posted, unlike Forge, which posts one around every server
            // tick.
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            for (ServerPlayer p : players) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            }
            server.tickServer();
            for (ServerPlayer p : players) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            minecraft.clientTick();
        }
    }

    /**
     * Everyone logs out (the client goes back to the title screen), the server saves and stops, and a new
     * one starts from the save; players join again with `join`.
     */
    public void restart() {
        logOutAll();
        startServer(server);
    }

    public void leave(ServerPlayer p) {
        boolean local = p == Host.localPlayer;
        server.logOut(p);
        if (local) {
            minecraft.m_91399_();
            minecraft.m_91152_(new TitleScreen());
        }
    }

    private void logOutAll() {
        for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_())) {
            leave(p);
        }
    }

    /** Everyone leaves, the server saves and stops. */
    public void quit() {
        if (server != null) {
            logOutAll();
            server.saveAll();
            System.out.println("[server] stopped");
            server = null;
            Host.server = null;
        }
    }

    /** A key by name: a letter or digit, a GLFW name such as escape, tab, enter, f1, or a GLFW code. */
    static int key(String name) {
        String k = name.toLowerCase();
        if (k.length() == 1 && k.charAt(0) >= 'a' && k.charAt(0) <= 'z') {
            return GLFW.GLFW_KEY_A + (k.charAt(0) - 'a');
        }
        if (k.length() == 1 && Character.isDigit(k.charAt(0))) {
            return GLFW.GLFW_KEY_0 + (k.charAt(0) - '0');
        }
        if (k.matches("f([1-9]|1[0-2])")) {
            return GLFW.GLFW_KEY_F1 + Integer.parseInt(k.substring(1)) - 1;
        }
        return switch (k) {
            case "escape", "esc" -> GLFW.GLFW_KEY_ESCAPE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            case "shift" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            default -> Integer.parseInt(k);
        };
    }
}
