/*
 * Holds app-wide constants: a splash timeout, a rotation speed value, a player path prefix, two
 * audio file extensions, a remote JSON configuration URL and default developer and contact values.
 */
package com.mivorio.dev540689.app522365;

public class Config {

    public static int SPLASH_TIME = 2; //splash screen timeout
    public static int rotateSpeed = 25000;

    public static String ASSETS_FOLDER = "player/";
    public static String Mp3 = ".mp3";
    public static String Amr = ".amr";
    public static final String ONLINE_LINK="https://config.example/app-config/app-d772390110.json";
    public static final String DEFAULT_DEVELOPER_NAME = "example+developer";
    public static final String DEFAULT_CONTACT_EMAIL = "contact@example.com";
}
