/**
 * Reads the MoreGames_Impl app property, trimmed and lowercased, and maps it to a mode: 0 for NULL
 * or any unknown text, 1 for static, 2 for wap and 3 for wapstatic.
 */
public final class MoreGamesChecker {
	public GameString wapMode;
	public GameString wapStaticMode;
	public GameString staticMode;
	public GameString nullText;
	public GameString emptyText;

	public MoreGamesChecker() {
		this.staticMode = new GameString(StringUtil.fromString("static"));
		this.wapMode = new GameString(StringUtil.fromString("wap"));
		this.wapStaticMode = new GameString(StringUtil.fromString("wapstatic"));
		this.emptyText = new GameString(StringUtil.fromString(""));
		this.nullText = new GameString(StringUtil.fromString("NULL"));
	}

	public final int getMoreGamesMode() {
		GameString config = new GameString(Engine.getAppProperty(StringUtil.fromString("MoreGames_Impl")));
		GameString uri = new GameString(Engine.getAppProperty(StringUtil.fromString("MoreGames_WAP_URI")));
		config.trim();
		config.toLowerCase();
		if(config.contentEquals(this.nullText)) {
			return 0;
		}
		if(config.contentEquals(this.staticMode)) {
			return 1;
		}
		// Both WAP modes need a URI: plain wap falls back to 0 without one, wapstatic falls back
		// to static (1).
		if(config.contentEquals(this.wapMode)) {
			if(this.hasValidUri(uri)) {
				return 2;
			}
			return 0;
		}
		if(config.contentEquals(this.wapStaticMode)) {
			if(this.hasValidUri(uri)) {
				return 3;
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Only modes 2 and 3 reach the platform request; any other mode returns false at once.
	 */
	public final boolean openMoreGames(boolean mode) {
		int moreGamesMode = this.getMoreGamesMode();
		if(moreGamesMode != 2 && moreGamesMode != 3) {
			return false;
		}
		MidletCaller caller = MidletHelper.getCaller();
		return MidletHelper.platformRequest(StringUtil.fromString("MoreGames_WAP_URI"), mode, caller);
	}

	/**
	 * The URI is compared as read, neither trimmed nor lowercased.
	 */
	private boolean hasValidUri(GameString uri) {
		if(!uri.contentEquals(this.emptyText) && !uri.contentEquals(this.nullText)) {
			return true;
		}
		return false;
	}
}
