package cn.sharesdk.framework;

/**
 * Plain stand-in for ShareSDK's PlatformDb: the account a platform is signed in with.
 */
public class PlatformDb {

	private final String userId;
	private final String userName;
	private final String userIcon;
	private final String token;
	private final long expiresTime;

	PlatformDb(String userId, String userName, String userIcon, String token, long expiresTime) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.token = token;
		this.expiresTime = expiresTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getToken() {
		return token;
	}

	/** Milliseconds since the epoch. */
	public long getExpiresTime() {
		return expiresTime;
	}
}
