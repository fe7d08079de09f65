package stub.server;

import android.app.Application;

/**
 * The Application of every Robolectric test (robolectric.properties: application=...). Robolectric
 * makes it before each test, before any app class runs: it starts the stub server once per JVM and
 * sandbox, which sets the settings (easyfm.server, rallera.server) before URLModel and the rallera
 * screens read them, and it empties the server, so each test starts from a clean one.
 */
public class StubServerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		EasyfmServer.start().reset();
	}
}
