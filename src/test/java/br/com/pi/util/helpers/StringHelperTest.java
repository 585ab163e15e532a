/*
 * Pins StringHelper's edge cases: truncAt never throws for null or negative lengths, and isBlanck
 * treats null and whitespace-only text as blank.
 */
package br.com.pi.util.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringHelperTest {

    @Test
    void truncAtCortaNoTamanho() {
        assertEquals("", StringHelper.truncAt(null, 3));
        assertEquals("ab", StringHelper.truncAt("ab", 3));
        assertEquals("abc", StringHelper.truncAt("abcdef", 3));
        // A negative length gives an empty string rather than an exception.
        assertEquals("", StringHelper.truncAt("abc", -1));
    }

    @Test
    void isBlanckAceitaNulo() {
        assertTrue(StringHelper.isBlanck(null));
        assertTrue(StringHelper.isBlanck(" \t"));
        assertFalse(StringHelper.isBlanck(" a "));
    }
}
