/*
 * Holds request timeout and interval values; DefaultAdStrategy fills 30 and 15.
 */
package com.ralvoro.admediation.trategy.config;

import androidx.annotation.Keep;

@Keep
public class AdRequestConfig {

    //请求超时
    public int request_timeout;
    //请求间隔
    public int request_interval;

}
