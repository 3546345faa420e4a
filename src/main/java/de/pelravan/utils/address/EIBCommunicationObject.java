/*
 * Keeps a communication object's group addresses as a list, joins them into comma-separated text
 * and checks such text one address at a time.
 */
package de.pelravan.utils.address;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * The addresses of one communication object, written "a,b,...".
 */
public class EIBCommunicationObject extends ArrayList<EIBAddress> {

	private static final long serialVersionUID = 1L;

	public static String toString(EIBCommunicationObject object) {
		return object.stream().map(address -> EIBAddress.toString(address)).collect(Collectors.joining(","));
	}

	public static boolean isValidAddressObjectString(String text) {
		// The -1 limit keeps empty pieces, so "" and "1/2/3," yield an empty part that parseString
		// rejects.
		for (String address : text.split(",", -1))
			if (EIBAddress.parseString(address) == -1)
				return false;
		return true;
	}
}
