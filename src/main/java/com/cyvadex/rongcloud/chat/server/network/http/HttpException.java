/*
 * A single checked exception for chat-server failures, wrapping either a message or an underlying
 * cause such as an IOException or a JsonParseException.
 */
package com.cyvadex.rongcloud.chat.server.network.http;

/**
 * 聊天服务器请求失败：网络错误、非 200 应答或应答无法解析
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
