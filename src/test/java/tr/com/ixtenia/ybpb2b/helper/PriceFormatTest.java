/*
 * Checks how UiUtils.formatPrice renders price strings: the number of decimals it keeps and what
 * it does with text that is not a number.
 */
package tr.com.ixtenia.ybpb2b.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PriceFormatTest {

    @Test
    public void pricesKeepTheirCentsAndGetTwoToFourDecimals() {
        assertEquals("13554.80", UiUtils.formatPrice("13554.80"));
        assertEquals("1234.56", UiUtils.formatPrice("1234.56"));
        assertEquals("12.50", UiUtils.formatPrice("12.5"));
        // 3.14159 becomes 3.1416, so the fifth decimal is rounded and not just dropped.
        assertEquals("3.1416", UiUtils.formatPrice("3.14159"));
        assertEquals("yok", UiUtils.formatPrice("yok"));
    }
}
