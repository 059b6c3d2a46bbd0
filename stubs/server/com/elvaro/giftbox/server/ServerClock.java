package com.elvaro.giftbox.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The server replacement's time for the day-bound rules (sign-in streak, free spins, Christmas): the
 * real time unless a test set one.
 */
public final class ServerClock {
    private static volatile long fixed;

    private ServerClock() {
    }

    /** Sets the time (ms since the epoch); 0 goes back to the real time. */
    public static void set(long millis) {
        fixed = millis;
    }

    public static long now() {
        return fixed != 0 ? fixed : System.currentTimeMillis();
    }

    public static LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** ms from now to the start of that day. */
    static long millisTo(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - now();
    }
}
