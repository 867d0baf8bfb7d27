/*
 * Action names for in-app broadcasts, such as the avatar change.
 */
package com.work.taogou.utils;

public class BroadcastActions {
    public static final String AVATAR_CHANGED = "com.work.taogou.AVATAR_CHANGED";
}
