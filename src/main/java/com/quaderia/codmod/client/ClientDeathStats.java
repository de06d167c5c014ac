/*
 * Client-side holder for the last death summary: setStats overwrites all six static fields in one
 * call, and the fields keep their defaults until that first call.
 */
package com.quaderia.codmod.client;

public class ClientDeathStats {
    public static String killerName = "Неизвестно";
    public static String weaponName = "Неизвестно";
    public static int killsThisLife = 0;
    public static int currentBalance = 0;
    public static int damageDealt = 0;
    public static int damageReceived = 0;

    public static void setStats(String killer, String weapon, int kills, int balance, int dealt, int received) {
        killerName = killer;
        weaponName = weapon;
        killsThisLife = kills;
        currentBalance = balance;
        damageDealt = dealt;
        damageReceived = received;
    }
}
