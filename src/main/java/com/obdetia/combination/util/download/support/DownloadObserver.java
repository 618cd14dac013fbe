/*
 * Empty interface that declares no methods; implementing it only marks a type.
 */
package com.obdetia.combination.util.download.support;

public interface DownloadObserver {
}
