/*
 * Declares the mod's sound events through a deferred register under the codmod namespace, with one
 * static RegistryObject per sound. Each supplier builds a SoundEvent from a location whose path
 * equals its registered name, so the id and the sound location are the same string. register must
 * be called with the mod event bus for the suppliers to run; until then the RegistryObject fields
 * cannot be resolved.
 */
package com.quaderia.codmod.world;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    /**
     * Shared by every field below. Entries are queued when the class initialises and are only
     * created once the register is attached to an event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "codmod");

    /**
     * When adding a sound, keep the name passed to register and the ResourceLocation path
     * identical, as every existing entry does, so that one id names the sound.
     */
    public static final RegistryObject<SoundEvent> ENEMY_SPOTTED = SOUND_EVENTS.register("enemy_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "enemy_spotted")));

    public static final RegistryObject<SoundEvent> TANK_SPOTTED = SOUND_EVENTS.register("tank_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "tank_spotted")));

    public static final RegistryObject<SoundEvent> BMP_SPOTTED = SOUND_EVENTS.register("bmp_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "bmp_spotted")));

    public static final RegistryObject<SoundEvent> HELI_SPOTTED = SOUND_EVENTS.register("heli_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "heli_spotted")));

    public static final RegistryObject<SoundEvent> JEEP_SPOTTED = SOUND_EVENTS.register("jeep_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "jeep_spotted")));

    public static final RegistryObject<SoundEvent> SNIPER_SPOTTED = SOUND_EVENTS.register("sniper_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "sniper_spotted")));

    public static final RegistryObject<SoundEvent> DANGER_SPOTTED = SOUND_EVENTS.register("danger_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "danger_spotted")));

    public static final RegistryObject<SoundEvent> RALLY_SPOTTED = SOUND_EVENTS.register("rally_spotted",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "rally_spotted")));

    public static final RegistryObject<SoundEvent> ATTACK_POINT = SOUND_EVENTS.register("attack_point",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "attack_point")));

    public static final RegistryObject<SoundEvent> DEFEND_POINT = SOUND_EVENTS.register("defend_point",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "defend_point")));

    public static final RegistryObject<SoundEvent> GRENADE_THROW = SOUND_EVENTS.register("grenade_throw",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "grenade_throw")));

    public static final RegistryObject<SoundEvent> RELOAD = SOUND_EVENTS.register("reload",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "reload")));

    public static final RegistryObject<SoundEvent> RPG_SHOT = SOUND_EVENTS.register("rpg_shot",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "rpg_shot")));

    public static final RegistryObject<SoundEvent> START_MATCH = SOUND_EVENTS.register("start_match",
            () -> SoundEvent.m_262824_(new ResourceLocation("codmod", "start_match")));

    /**
     * Attaches the deferred register to the given bus; call it once during mod setup, before any
     * sound field is resolved.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
