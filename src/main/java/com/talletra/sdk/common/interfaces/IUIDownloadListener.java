/*
 * Single no-argument callback for when a download completes.
 */
package com.talletra.sdk.common.interfaces;

/**
 * 下载完成监听
 */
public interface IUIDownloadListener {
    void complete();
}
