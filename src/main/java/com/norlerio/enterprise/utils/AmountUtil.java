package com.norlerio.enterprise.utils;

public class AmountUtil {

    /**
     * Yuan to fen, e.g. "12.5" gives "1250"; an empty amount gives "0".
     */
    public static String changeY2F(String amount) {
        return StringUtils.money2int(amount);
    }
}
