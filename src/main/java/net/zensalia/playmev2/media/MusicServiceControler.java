/*
 * Keeps one shared binding to MusicService: initialize stores a context, bindMusicService binds
 * with auto-create, and on connection the binder hands back the service and a
 * MusicServiceConnectionEvent is posted on the default EventBus. initialize must run before
 * bindMusicService, and getMusicService returns null until that event.
 */
package net.zensalia.playmev2.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

import net.zensalia.playmev2.eventbus.event.MusicServiceConnectionEvent;
import net.zensalia.utils.Logger;

public class MusicServiceControler {
	private static MusicServiceControler sInstace = null;
	private MusicService mMusicSrv;

	private static Context sContext;

	private MusicServiceControler() {

	}

	public static MusicServiceControler getInstance() {
		if (sInstace == null)
			sInstace = new MusicServiceControler();

		return sInstace;
	}

	public static void initialize(Context context) {
		sContext = context;
	}

	public void bindMusicService() {
		Intent playIntent = new Intent(sContext, MusicService.class);
		sContext.bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection musicConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
			// The cast holds because MusicService.onBind returns its own MusicBinder, whose
			// getService returns the service itself.
			mMusicSrv = binder.getService();

			Logger.e(this, "Service conneceted...");

			EventBus.getDefault().post(new MusicServiceConnectionEvent());
		}

		// mMusicSrv is left as is here, so getMusicService keeps returning the last connected
		// instance.
		public void onServiceDisconnected(ComponentName name) {
			Logger.e(this, "Service disconneceted...");
		}
	};

	public MusicService getMusicService() {
		return mMusicSrv;
	}
}
