/*
 * Checks NumeroUno's exact conversions: integer values widen to BigInteger or BigDecimal without
 * loss, and floating-point input is refused.
 */
package com.garterel.numerouno;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.math.BigInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class NumeroUnoTest {

    @Test
    void integersConvertExactlyAndFloatsAreRefused() throws Exception {
        // Long.MAX_VALUE is the upper edge of long and must convert without loss.
        assertEquals(BigInteger.valueOf(Long.MAX_VALUE), NumeroUno.toBigIntegerExact(Long.MAX_VALUE));
        // Even 2.0, a double with no fractional part, is refused, so the refusal depends on the
        // type and not on the value.
        assertThrows(FloatTruncationException.class, () -> NumeroUno.toBigIntegerExact(2.0d));
    }

    @Test
    void aBigIntegerConvertsToBigDecimal() throws Exception {
        // Ten times Long.MAX_VALUE lies beyond long's range, so the conversion cannot pass through
        // a long.
        BigInteger big = BigInteger.valueOf(Long.MAX_VALUE).multiply(BigInteger.TEN);
        assertEquals(new BigDecimal(big), NumeroUno.toBigDecimalExact(big));
    }
}
