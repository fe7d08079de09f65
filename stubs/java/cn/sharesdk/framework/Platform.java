package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.content.Context;

/**
 * Plain stand-in for ShareSDK's Platform. showUser signs in: it answers onComplete with the
 * account ShareSDK.setAccount put there for this platform's name and keeps the platform signed
 * in (isValid) until removeAccount; with no account it answers onError. It answers on a
 * background thread, as the callers expect (they go back to the UI through UIHandler).
 */
public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_MUSIC = 5;

	/** platform name -> the account signing in there finds */
	static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();
	/** names of the platforms signed in */
	static final Set<String> signedIn = new HashSet<String>();

	private final String name;
	private PlatformActionListener listener;

	public Platform(Context context, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		synchronized (accounts) {
			return signedIn.contains(name);
		}
	}

	/** The signed-in account. */
	public PlatformDb getDb() {
		synchronized (accounts) {
			return accounts.get(name);
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no client app to sign in through, so both ways are the same here. */
	public void SSOSetting(boolean disable) {
	}

	/** Signs in and fetches the user's data; account (another user's id) is not looked at. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				PlatformDb db;
				synchronized (accounts) {
					db = accounts.get(name);
					if (db != null) {
						signedIn.add(name);
					}
				}
				if (db == null) {
					l.onError(Platform.this, ACTION_USER_INFOR,
							new Throwable("no account signs in at " + name));
				} else {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("id", db.getUserId());
					res.put("nickname", db.getUserName());
					res.put("icon", db.getUserIcon());
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}).start();
	}

	/** Signs out. */
	public void removeAccount() {
		synchronized (accounts) {
			signedIn.remove(name);
		}
	}

	/**
	 * What a share sends to a platform. toMap gives its values under the keys "title", "text",
	 * "url", "imageUrl", "musicUrl" and "shareType".
	 */
	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setMusicUrl(String musicUrl) {
			params.put("musicUrl", musicUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}
}
