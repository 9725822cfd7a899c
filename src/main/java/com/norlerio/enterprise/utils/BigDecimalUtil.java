package com.norlerio.enterprise.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /**
     * Exact product of two numbers, e.g. mul(50, 3) gives 150.
     */
    public static BigDecimal mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2)));
    }
}
