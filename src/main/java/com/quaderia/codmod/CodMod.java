/*
 * Mod entry point: the constructor registers sound content on the mod event bus, hooks a
 * common-setup listener and subscribes this instance to the Forge event bus. Network registration
 * is not done in the constructor but waits for that setup listener.
 */
package com.quaderia.codmod;

import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.ModSounds;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(CodMod.MOD_ID)
public class CodMod {
    public static final String MOD_ID = "codmod";
    private static final Logger LOGGER = LogManager.getLogger();

    public CodMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register Content
        ModSounds.register(modEventBus);

        // Register Setup
        modEventBus.addListener(this::setup);

        // Register this instance on the Forge event bus
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("CoD/BF6 Mod Initialized!");
    }

    private void setup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the network registration on the main thread instead of the parallel
        // setup worker, and the log line only prints once that work has run.
        event.enqueueWork(() -> {
            NetworkHandler.register();
            LOGGER.info("CoD/BF6 Mod Network Registered!");
        });
    }
}
