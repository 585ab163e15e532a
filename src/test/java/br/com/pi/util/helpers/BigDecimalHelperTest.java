/*
 * Specifies BigDecimalHelper's null-tolerant rules: comparisons treat null as zero, the all/any
 * positive checks reject null, fixed-scale division and multiplication round HALF_UP, and parsing
 * accepts Brazilian or dot-decimal formats. assertEquals on BigDecimal also compares scale, so
 * each expected value pins the scale as well.
 */
package br.com.pi.util.helpers;

import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class BigDecimalHelperTest {

    @Test
    void comparacoesTomamNuloComoZero() {
        assertTrue(BigDecimalHelper.isBiggerTo(ONE, null));
        assertTrue(BigDecimalHelper.isBiggerOrEqualsTo(null, ZERO));
        // 0.00 equals null here, so the comparison ignores scale, unlike BigDecimal.equals.
        assertTrue(BigDecimalHelper.equalsTo(null, new BigDecimal("0.00")));
        assertTrue(BigDecimalHelper.isLessTo(null, ONE));
        assertTrue(BigDecimalHelper.isLessOrEqualsTo(null, null));
        assertFalse(BigDecimalHelper.isLessTo(ONE, null));
    }

    @Test
    void maioresQueZeroTodosOuAlgum() {
        assertTrue(BigDecimalHelper.areBiggerToZero(ONE, BigDecimal.TEN));
        // A single null fails "all greater than zero", and a null array gives false instead of an
        // exception.
        assertFalse(BigDecimalHelper.areBiggerToZero(ONE, null));
        assertFalse(BigDecimalHelper.areBiggerToZero((BigDecimal[]) null));
        assertTrue(BigDecimalHelper.anyBiggerToZero(null, ONE));
        // "Any greater than zero" needs at least one strictly positive value; zero and null both
        // count as not positive.
        assertFalse(BigDecimalHelper.anyBiggerToZero(ZERO, null));
        assertFalse(BigDecimalHelper.anyBiggerToZero((BigDecimal[]) null));
    }

    @Test
    void divisoesEMultiplicacaoArredondamHalfUp() {
        BigDecimal dois = new BigDecimal("2");
        BigDecimal tres = new BigDecimal("3");
        // 2/3 = 0.666… is cut to 4 decimals, and the fifth digit 6 rounds up to 0.6667; at 8
        // decimals the same rule gives 0.66666667.
        assertEquals(new BigDecimal("0.6667"), BigDecimalHelper.divideS4HUp(dois, tres));
        assertEquals(new BigDecimal("0.66666667"), BigDecimalHelper.divideS8HUp(dois, tres));
        // 0.5 × 0.25 = 0.125; HALF_UP at scale 2 turns the trailing 5 up, giving 0.13.
        assertEquals(new BigDecimal("0.13"), BigDecimalHelper.multiplyS2HUp(new BigDecimal("0.5"), new BigDecimal("0.25")));
        assertEquals(new BigDecimal("0.00"), BigDecimalHelper.multiplyS2HUp(null, tres));
    }

    @Test
    void valueOfLeVirgulaOuPontoDecimal() {
        // When a comma is present, dots are thousands separators and the comma is the decimal
        // mark; a lone dot is the decimal mark.
        assertEquals(new BigDecimal("1234.56"), BigDecimalHelper.valueOf("1.234,56"));
        assertEquals(new BigDecimal("123.45"), BigDecimalHelper.valueOf("123.45"));
        assertEquals(new BigDecimal("0.00"), BigDecimalHelper.valueOf(null));
    }
}
