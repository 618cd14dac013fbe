/*
 * Request interceptor that writes each HttpUriRequest through the owning client's current
 * LogConfig. It only logs when that config is set and loggable, and the text comes from
 * LoggingHttpClient.toLogString.
 */
package com.obdetia.combination.util.download.logging;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * 按日志配置输出每个请求
 */
final class LoggingInterceptor implements HttpRequestInterceptor {
    private final LoggingHttpClient client;

    LoggingInterceptor(LoggingHttpClient client) {
        this.client = client;
    }

    public void process(final HttpRequest request, final HttpContext context) {
        // The field is read once into a local, so the check and the print see the same config; a
        // null config turns logging off.
        final LogConfig config = client.logConfig;
        if (config != null && config.isLoggable() && request instanceof HttpUriRequest) {
            HttpUriRequest doHeadRequest= (HttpUriRequest) request;
            config.println(LoggingHttpClient.toLogString(doHeadRequest));
        }
    }
}
