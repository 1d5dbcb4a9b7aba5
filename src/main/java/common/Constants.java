/*
 * String keys labelled as device info, marking points and role info.
 */
package common;

public class Constants
{
    /**
     * 获取设备信息
     */
    public static String DEVICE_INFO = "deviceinfo";
    /**
     * 打点
     */
    public static String MARK_POINT = "markpoint";
    /**
     * 角色信息
     */
    public static String ROLE_INFO = "roleinfo";
}
