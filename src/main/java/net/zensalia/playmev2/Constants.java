package net.zensalia.playmev2;

/**
 * Values shared by the screens.
 */
public interface Constants {

    /**
     * The genres seeded on the first start, as SoundCloud names them.
     */
    public static final String[] TAGS = {"Rock", "Pop", "Electronic", "Hip Hop", "Jazz", "Classical",
            "House", "Ambient", "Dubstep", "Country", "Metal", "Reggae"};
}
