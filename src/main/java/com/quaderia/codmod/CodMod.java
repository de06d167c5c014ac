package com.quaderia.codmod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MOD_ID and the "codmod" literals in the ClientModEvents subscriber annotations must stay equal.
 */
@Mod(CodMod.MOD_ID)
public class CodMod {
    public static final String MOD_ID = "codmod";
    private static final Logger LOGGER = LogManager.getLogger();

    public CodMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register Content
        com.quaderia.codmod.world.ModSounds.register(modEventBus);

        // Register Setup
        modEventBus.addListener(this::setup);

        // Register this instance on the Forge event bus
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("CoD/BF6 Mod Initialized!");
    }

    private void setup(final net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent event) {
        // Common setup runs off the main thread alongside other mods, so packet registration is
        // queued onto the main thread instead of running directly here.
        event.enqueueWork(() -> {
            com.quaderia.codmod.network.NetworkHandler.register();
            LOGGER.info("CoD/BF6 Mod Network Registered!");
        });
    }
}
