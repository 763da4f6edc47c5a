/*
 * Builds a string of n characters, each drawn independently from the 62 ASCII letters and digits
 * with java.util.Random; zero or negative n gives an empty string.
 */
package com.example.android_youth.utils;

import java.util.Random;

public class Suijinumber {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getRandomString(int n) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
