package cn.calbefen.middleware.platform;

/**
 * 多酷游戏参数配置
 */
public class GameConfig {

	/**
	 * 游戏接入SDK平台在多酷的AppId
	 */
	public static final String DUOKU_APPID = "5170";
	
	/**
	 * 游戏接入SDK平台在多酷的AppKey
	 */	
	public static final String DUOKU_APPKEY = "";
	
	/**
	 * 游戏接入SDK平台在多酷的SecretKey
	 */
	public static final String DUOKU_SECRET_KEY = "";
	
	
	/**
	 * 游戏的版本在多酷的配置版本<br>
	 * 在多库注册时获取的版本号
	 */
	public static final String VERSION_DUOKU = "1.3.1";
	
	
	/**
	 *  游戏的虚拟货币名称<br>
	 *  对应CP在多酷注册时的名称
	 */
	public static final String GAME_COIN_DESC = "";
}
