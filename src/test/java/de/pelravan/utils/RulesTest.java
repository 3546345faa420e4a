/*
 * Checks group address parsing and formatting, comma-joined address lists and hex conversion, with
 * no UI involved.
 */
package de.pelravan.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import de.pelravan.utils.address.EIBAddress;
import de.pelravan.utils.address.EIBCommunicationObject;

class RulesTest {

	@Test
	void addressesParseAndFormatInBothLayers() {
		// 1/2/3 packs as 1<<11 | 2<<8 | 3 = 2563; 1/515 is 1<<11 | 515, the same value.
		assertEquals(2563, EIBAddress.parseString("1/2/3"));
		assertEquals(2563, EIBAddress.parseString("1/515"));
		assertEquals(65535, EIBAddress.parseString("31/7/255"));
		assertEquals(65535, EIBAddress.parseString("31/2047"));
		// The first four overflow a part's bit width. "1" and "1/2/3/4" have the wrong part count,
		// "1//3" fails the digit pattern, and "" splits into one part.
		for (String invalid : new String[] { "32/0/0", "0/8/0", "0/0/256", "0/2048", "1", "1/2/3/4", "1//3", "" })
			assertEquals(-1, EIBAddress.parseString(invalid), invalid);
		assertEquals("1/515", EIBAddress.toString(new EIBAddress(2563, 2)));
		assertEquals("2/1/3", EIBAddress.toString(new EIBAddress(4355, 3)));
	}

	@Test
	void objectStringJoinsAddressesWithCommas() {
		EIBCommunicationObject object = new EIBCommunicationObject();
		// An empty list joins to "", yet "" is rejected as object text below.
		assertEquals("", EIBCommunicationObject.toString(object));
		object.add(new EIBAddress(2563, 3));
		object.add(new EIBAddress(2563, 2));
		assertEquals("1/2/3,1/515", EIBCommunicationObject.toString(object));
		assertTrue(EIBCommunicationObject.isValidAddressObjectString("1/2/3,1/515"));
		for (String invalid : new String[] { "", "1/2/3,", "1/2/300", "(1/2/3)" })
			assertFalse(EIBCommunicationObject.isValidAddressObjectString(invalid), invalid);
	}

	@Test
	void hexSkipsWhitespaceAndAnOddLastDigit() {
		// ü is the single ISO-8859-1 byte fc, and decoding accepts uppercase digits between spaces
		// and tabs.
		assertEquals("4869fc", HexUtils.encodeHexString("Hiü"));
		assertEquals("Hiü", HexUtils.decodeHexString("48 69\tFC"));
		// The odd trailing 6 is dropped, leaving only 48.
		assertEquals("H", HexUtils.decodeHexString("486"));
	}
}
