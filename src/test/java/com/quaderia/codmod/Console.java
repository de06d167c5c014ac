/*
 * Plays text command lines into a Launcher and collects everything printed to System.out while
 * they run. It then echoes that text to the real stream, so it still appears in test logs. run
 * also fails the test when a host error was printed. send and capture return the output without
 * that check.
 */
package com.quaderia.codmod;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import standin.Launcher;

/** Drives the mod through the launcher's console lines, as a person would, and keeps what they print. */
public class Console {
    public final Launcher launcher = new Launcher();

    /** Plays the lines and returns what they printed; a line that ends in a host error fails the test. */
    public String run(String... lines) {
        String printed = capture(() -> {
            for (String line : lines) {
                launcher.line(line);
            }
        });
        // The whole captured output becomes the failure message, so a broken run shows its full
        // log.
        assertFalse(printed.contains("[host] error"), printed);
        return printed;
    }

    /** The local client sends a message to the server, as its screens do; returns what that printed. */
    public static String send(Object msg) {
        return capture(() -> com.quaderia.codmod.network.NetworkHandler.sendToServer(msg));
    }

    /** Runs the action and returns what it printed (and prints it). */
    public static String capture(Runnable action) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally so an action that throws does not leave System.out redirected
            // for later tests.
            System.setOut(old);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // Echoed only after the real stream is restored, so each printed line appears once in the
        // log.
        old.print(printed);
        return printed;
    }
}
