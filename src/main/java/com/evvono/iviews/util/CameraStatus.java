/*
 * Holds process-wide camera flags as static fields that any code may read or write; each starts
 * false, and the private constructor blocks instantiation.
 */
package com.evvono.iviews.util;

public class CameraStatus {

    private CameraStatus(){
        throw new AssertionError();
    }

    /**
     * 是否连接了wifi.
     */
    public static boolean isConnect;

    /**
     * 对应mainactivity是否要显示.
     */
    public static boolean startMainActivity = false;

    /**
     * A款相机配置
     */
    public static boolean isSpecificCameraA;

    /**
     * B款相机配置
     */
    public static boolean isSpecificCameraB;

    /**
     * 用户是否同意隐私协议
     */
    public static boolean userAgreePrivacy ;

    /**
     * 是否拥有相机权限
     */
    public static boolean hasCameraPermission;
}
