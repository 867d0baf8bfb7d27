/*
 * Wraps a user_detail map from field names to values.
 */
package com.work.taogou.bean;

import java.util.Map;

public class UserInfoBean {
    public Map<String, Object> user_detail;
}
