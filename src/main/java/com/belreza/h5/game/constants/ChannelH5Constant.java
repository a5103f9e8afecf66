package com.belreza.h5.game.constants;

public class ChannelH5Constant {
    /**
     * The game page, set from the meta-data H5URL.
     */
    public static String H5_URL;
}
