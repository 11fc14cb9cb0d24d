package net.zensalia.playmev2.retrofit;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import net.zensalia.playmev2.AppConfig;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Client of the SoundCloud web API. The API root is read from the system property
 * "playme.api.root" at init, so it can point at another machine; without it the real root is used.
 */
public class RestClientSoundCloud {

    public static final String PROPERTY_API_ROOT = "playme.api.root";

    private static SoundCloudApi sApi;

    interface SoundCloudApi {
        @GET("/tracks")
        void getTracks(@Query("client_id") String clientId, @Query("genres") String genres,
                       @Query("filter") String filter, @Query("limit") int limit,
                       @Query("offset") int offset, Callback<List<SoundCloudTrack>> callback);
    }

    /**
     * A track as the API answers it; Gson fills the fields by their JSON names.
     */
    public static class SoundCloudTrack {
        public String id;
        public String title;
        public String stream_url;
        public int duration;
        public String artwork_url;
        public String tag_list;
        public String waveform_url;
        public User user;
        public String genre;
        public String label_name;
        public Integer bpm;

        public static class User {
            public String username;
        }
    }

    /**
     * Builds the client once; later calls keep it.
     */
    public static void init() {
        if (sApi == null) {
            sApi = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty(PROPERTY_API_ROOT, AppConfig.API_ROOT_SOUNDCLOUD))
                    .setClient(new UrlConnectionClient() {
                        @Override
                        protected HttpURLConnection openConnection(Request request) throws IOException {
                            HttpURLConnection connection = super.openConnection(request);
                            connection.setConnectTimeout(AppConfig.SERVICE_CONNECT_TIMEOUT * 1000);
                            connection.setReadTimeout(AppConfig.SERVICE_READ_TIMEOUT * 1000);
                            return connection;
                        }
                    })
                    .build()
                    .create(SoundCloudApi.class);
        }
    }

    /**
     * Asks for the streamable tracks of the genres (names joined by commas), a page of
     * AppConfig.LIMIT_RESULTS from offset. The callback runs on the main thread.
     */
    public static void getTracksByGenres(String genres, int offset, Callback<List<SoundCloudTrack>> callback) {
        sApi.getTracks(AppConfig.CLIENT_ID, genres, AppConfig.FILTER_STREAMABLE, AppConfig.LIMIT_RESULTS,
                offset, callback);
    }
}
