/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.fenreno.net;

public interface DownloadListener {
}
