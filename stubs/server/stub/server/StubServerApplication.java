package stub.server;

import com.easemob.chat.EMChat;
import com.pelvolio.network.DRApplication;

/**
 * The Application of every Robolectric test (robolectric.properties: application=...): the app's own
 * Application (DRApplication, as the manifest names it) that, made before each test and before any app
 * class runs, also starts the stub servers once per JVM and sandbox, which sets the settings
 * (easyfm.server, rallera.server, campus.server) before URLModel, the rallera screens and NetworkRequest
 * read them, and empties the servers (and the chat stand-in's), so each test starts from clean ones.
 */
public class StubServerApplication extends DRApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		EasyfmServer.start().reset();
		CampusServer.start().reset();
		EMChat.getInstance().reset();
	}
}
