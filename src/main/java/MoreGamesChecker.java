public final class MoreGamesChecker {
	public GameString wapUrl;
	public GameString wapStaticUrl;
	public GameString staticUrl;
	public GameString nullUrl;
	public GameString emptyUrl;

	public MoreGamesChecker() {
		this.staticUrl = new GameString(StringUtil.fromString("static"));
		this.wapUrl = new GameString(StringUtil.fromString("wap"));
		this.wapStaticUrl = new GameString(StringUtil.fromString("wapstatic"));
		this.emptyUrl = new GameString(StringUtil.fromString(""));
		this.nullUrl = new GameString(StringUtil.fromString("NULL"));
	}

	/**
	 * Reads the trimmed, lower-cased "MoreGames_Impl" property: "static" gives 1, "wap" 2,
	 * "wapstatic" 3; the WAP modes fall back to 0 and 1 without a usable URI, and other values
	 * give 0.
	 */
	public final int getMoreGamesMode() {
		GameString config = new GameString(Engine.getAppProperty(StringUtil.fromString("MoreGames_Impl")));
		GameString uri_cfg = new GameString(Engine.getAppProperty(StringUtil.fromString("MoreGames_WAP_URI")));
		config.trim();
		config.toLowerCase();
		if(config.contentEquals(this.nullUrl)) {
			return 0;
		}
		if(config.contentEquals(this.staticUrl)) {
			return 1;
		}
		if(config.contentEquals(this.wapUrl)) {
			if(this.hasValidUri(uri_cfg)) {
				return 2;
			}
			return 0;
		}
		if(config.contentEquals(this.wapStaticUrl)) {
			if(this.hasValidUri(uri_cfg)) {
				return 3;
			}
			return 1;
		}
		return 0;
	}

	public final boolean openMoreGames(boolean mode) {
		int moreGamesMode = this.getMoreGamesMode();
		// Only the WAP modes open a link.
		if(moreGamesMode != 2 && moreGamesMode != 3) {
			return false;
		}
		MidletCaller iMIDletCaller = MidletHelper.getCaller();
		return MidletHelper.platformRequest(StringUtil.fromString("MoreGames_WAP_URI"), mode, iMIDletCaller);
	}

	private boolean hasValidUri(GameString cfg) {
		// A URI counts only when it is neither empty nor "NULL".
		if(!cfg.contentEquals(this.emptyUrl) && !cfg.contentEquals(this.nullUrl)) {
			return true;
		}
		return false;
	}
}
