/*
 * Checks that a request body is framed by its length and then 00, here 15 padded with eight spaces
 * to ten characters, and that parsing a reply strips that prefix and gives an empty string for
 * null.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.ebg.receipt.banks.zsb.dc.service.receipt.BankReceiptFetchListImpl;

import org.junit.jupiter.api.Test;

class ZsbBankReceiptRequestImplTest {

    @Test
    void framesByGbkLengthAndStripsTheReplysPrefix() {
        // 9 ASCII characters and 2 Chinese ones are 13 GBK bytes; the "00" after the length adds 2.
        String body = "<ap>浙商</ap>";
        assertEquals("        1500" + body, BankReceiptFetchListImpl.buildCommonMsg(body));
        assertEquals(body, ZsbBankReceiptRequestImpl.parseRecvMsg("        1500" + body));
        assertEquals("", ZsbBankReceiptRequestImpl.parseRecvMsg(null));
    }
}
