/*
 * Null-tolerant BigDecimal helpers that read a null argument as zero before delegating to
 * BigDecimal. Comparisons go through compareTo, so scale is ignored and 2.0 equals 2.00. Division
 * and scaling round HALF_UP. valueOf parses either dot-decimal text or text with comma decimals
 * and dot thousand separators.
 */
package br.com.pi.util.helpers;

import static java.math.BigDecimal.ZERO;
import static java.util.Objects.isNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class BigDecimalHelper {

    public static Boolean isBiggerTo(BigDecimal d1, BigDecimal d2) {
        return compareTo(d1, d2) > 0;
    }

    public static Boolean isBiggerOrEqualsTo(BigDecimal d1, BigDecimal d2) {
        return compareTo(d1, d2) >= 0;
    }

    public static Boolean equalsTo(BigDecimal d1, BigDecimal d2) {
        return compareTo(d1, d2) == 0;
    }

    public static Boolean isLessTo(BigDecimal d1, BigDecimal d2) {
        return compareTo(d1, d2) < 0;
    }

    public static Boolean isLessOrEqualsTo(BigDecimal d1, BigDecimal d2) {
        return compareTo(d1, d2) <= 0;
    }

    /**
     * Null is read as ZERO on either side, so equalsTo(null, 0.00) is true and isBiggerTo(null,
     * -1) is true.
     */
    private static int compareTo(BigDecimal d1, BigDecimal d2) {
        BigDecimal b1 = Objects.requireNonNullElse(d1, ZERO);
        BigDecimal b2 = Objects.requireNonNullElse(d2, ZERO);
        return b1.compareTo(b2);
    }

    /**
     * A null element counts as zero and makes the result false. An empty argument list returns
     * true, because no element fails the check.
     */
    public static Boolean areBiggerToZero(BigDecimal... values) {
        if (isNull(values)) {
            return false;
        }
        for (final BigDecimal value : values) {
            if (!isBiggerTo(value, ZERO)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for an empty list, or when every value is null, zero or negative.
     */
    public static Boolean anyBiggerToZero(BigDecimal... values) {
        if (isNull(values)) {
            return false;
        }
        for (final BigDecimal value : values) {
            if (isBiggerTo(value, ZERO)) {
                return true;
            }
        }
        return false;
    }

    public static BigDecimal divideS4HUp(BigDecimal d1, BigDecimal d2) {
        return BigDecimalHelper.divide(d1, d2, 4);
    }

    public static BigDecimal divideS8HUp(BigDecimal d1, BigDecimal d2) {
        return BigDecimalHelper.divide(d1, d2, 8);
    }

    /**
     * A null or zero divisor reaches BigDecimal.divide as ZERO, which throws ArithmeticException.
     * With scale 4, 2 / 3 gives 0.6667.
     */
    public static BigDecimal divide(BigDecimal d1, BigDecimal d2, int scale) {
        BigDecimal b1 = Objects.requireNonNullElse(d1, ZERO);
        BigDecimal b2 = Objects.requireNonNullElse(d2, ZERO);
        return b1.divide(b2, scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal multiplyS2HUp(BigDecimal d1, BigDecimal d2) {
        BigDecimal b1 = Objects.requireNonNullElse(d1, ZERO);
        BigDecimal b2 = Objects.requireNonNullElse(d2, ZERO);
        // Example: 2.5 × 0.333 = 0.8325, which rounds HALF_UP to 0.83.
        return b1.multiply(b2).setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal valueOf(String value) {
        String d1 = Objects.requireNonNullElse(value, "0.00");
        if (!d1.contains(",") && d1.contains(".")) {
            // Sem "," mas com ".": "0.00" "123.45" 1234.56
            return new BigDecimal(d1);
        }
        // Otherwise dots are dropped as thousand separators and the comma becomes the decimal
        // point, so "1.234,56" becomes "1234.56". Text with neither, such as "1234", passes
        // unchanged. Text that is still not numeric makes the constructor throw
        // NumberFormatException.
        return new BigDecimal(d1.replace(".", "").replace(",", "."));
    }

    public static BigDecimal setScaleHUp(BigDecimal d1, int scale) {
        BigDecimal b1 = Objects.requireNonNullElse(d1, ZERO);
        return b1.setScale(scale, RoundingMode.HALF_UP);
    }
}
