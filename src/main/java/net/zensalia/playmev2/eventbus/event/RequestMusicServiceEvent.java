/*
 * Immutable event carrying one request string, fixed at construction and read through getRequest.
 */
package net.zensalia.playmev2.eventbus.event;

public class RequestMusicServiceEvent {
    
    private String mRequest;

    public RequestMusicServiceEvent(String request) {
        mRequest = request;
    }

    public String getRequest() {
        return mRequest;
    }
}
