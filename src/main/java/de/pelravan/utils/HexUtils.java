package de.pelravan.utils;

import java.nio.charset.StandardCharsets;

/**
 * Hex form of text, one byte a character (ISO-8859-1) and two lowercase hex digits a byte.
 */
public class HexUtils {

	public static String encodeHexString(String ascii) {
		StringBuilder hex = new StringBuilder();
		for (byte b : ascii.getBytes(StandardCharsets.ISO_8859_1))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	/**
	 * Whitespace is skipped, so hex can be typed in groups; an odd trailing digit is left out
	 * until its pair is typed.
	 */
	public static String decodeHexString(String hex) {
		String digits = hex.replaceAll("\\s", "");
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}
}
