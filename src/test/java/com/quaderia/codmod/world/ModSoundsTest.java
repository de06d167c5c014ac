/*
 * Cross-checks the mod's sound registrations against its assets. A regex maps each event key in
 * sounds.json to the first codmod clip in its sounds array, then reflection walks the public
 * fields of ModSounds. Each field holding a RegistryObject must have a matching JSON entry and an
 * .ogg file under sounds/. The final count ensures the loop checked at least one event.
 */
package com.quaderia.codmod.world;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class ModSoundsTest {
    @Test
    void everyRegisteredSoundEventHasASoundsJsonEntryAndItsClip() throws Exception {
        ClassLoader loader = ModSoundsTest.class.getClassLoader();
        Map<String, String> clips = new HashMap<>();
        try (InputStream in = loader.getResourceAsStream("assets/codmod/sounds.json")) {
            // The pattern only matches entries whose sounds array starts with a plain "codmod:"
            // string right after the key. An entry written any other way is not captured, and its
            // event then fails as having no entry.
            Matcher m = Pattern.compile("\"(\\w+)\":\\s*\\{\\s*\"sounds\":\\s*\\[\\s*\"codmod:(\\w+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                clips.put(m.group(1), m.group(2));
            }
        }
        int events = 0;
        for (Field f : ModSounds.class.getFields()) {
            // get(null) reads the static value; fields holding anything other than a
            // RegistryObject are skipped.
            if (f.get(null) instanceof RegistryObject<?> sound) {
                // The key looked up is the part of the sound's id returned by m_135815_, which
                // must equal the sounds.json key.
                String clip = clips.get(sound.getId().m_135815_());
                assertNotNull(clip, sound.getId() + " has no sounds.json entry");
                assertNotNull(loader.getResource("assets/codmod/sounds/" + clip + ".ogg"), clip + ".ogg is missing");
                events++;
            }
        }
        // Fails if reflection found no registered sounds, so an empty class cannot pass.
        assertTrue(events > 0);
    }
}
