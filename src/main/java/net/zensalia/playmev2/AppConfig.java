/*
 * Shared constants read as static fields through this interface: network timeouts, a splash delay,
 * the SoundCloud API root and credentials, a streamable filter name and a result limit.
 */
package net.zensalia.playmev2;

public interface AppConfig {

    public static final int SERVICE_CONNECT_TIMEOUT = 60;
    public static final int SERVICE_READ_TIMEOUT = 60;
    public static final int SPLASH_TIME_OUT = 2000;

    public static final String CLIENT_ID = "YOUR_SOUNDCLOUD_CLIENT_ID";
    public static final String CLIENT_SECRECT = "YOUR_SOUNDCLOUD_CLIENT_SECRET";
    public static final String API_ROOT_SOUNDCLOUD = "https://api.soundcloud.com";
    public static final String FILTER_STREAMABLE = "streamable";

    public static final int LIMIT_RESULTS = 50;
}
