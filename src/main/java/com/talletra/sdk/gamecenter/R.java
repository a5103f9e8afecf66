package com.talletra.sdk.gamecenter;

/**
 * 此类用于资源id索引
 *
 */
public final class R {

	private R() {

	}
}
