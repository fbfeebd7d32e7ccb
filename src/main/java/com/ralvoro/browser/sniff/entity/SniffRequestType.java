/*
 * Enumerates the HTTP methods, GET and POST, a sniff request can use.
 */
package com.ralvoro.browser.sniff.entity;

/**
 * 定义网络请求类型
 */
public enum SniffRequestType {
    GET,
    POST,
}
