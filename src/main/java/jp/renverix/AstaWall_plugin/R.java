package jp.renverix.AstaWall_plugin;

public final class R {
	public static final class layout {
		public static final int icon_view=0x7f020001;
	}
}
