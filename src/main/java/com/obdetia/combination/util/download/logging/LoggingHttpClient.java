package com.obdetia.combination.util.download.logging;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds the log settings that LoggingInterceptor applies to each request.
 */
final class LoggingHttpClient {
    LogConfig logConfig;

    /** The request as one line: method, uri and headers. */
    static String toLogString(HttpUriRequest request) {
        StringBuilder builder = new StringBuilder(request.getMethod()).append(' ').append(request.getURI());
        for (Header header : request.getAllHeaders()) {
            builder.append(" -H \"").append(header.getName()).append(": ").append(header.getValue()).append('"');
        }
        return builder.toString();
    }
}
