package de.pelravan.utils.address;

/**
 * An EIB group address with the layer it is written in: 3 layers main(5 bits)/middle(3)/sub(8),
 * 2 layers main(5 bits)/sub(11).
 */
public class EIBAddress {

	private int address;
	private int layer;

	public EIBAddress(int address, int layer) {
		this.address = address;
		this.layer = layer;
	}

	public static String toString(EIBAddress address) {
		int addr = address.address;
		if (address.layer == 2)
			return (addr >> 11) + "/" + (addr & 0x7ff);
		return (addr >> 11) + "/" + ((addr >> 8) & 0x7) + "/" + (addr & 0xff);
	}

	/**
	 * Reads "main/middle/sub" or "main/sub".
	 * @return the address, or -1 for any other text or a part out of range
	 */
	public static int parseString(String text) {
		String[] parts = text.split("/", -1);
		int[] bits = parts.length == 3 ? new int[] { 5, 3, 8 } : parts.length == 2 ? new int[] { 5, 11 } : null;
		if (bits == null)
			return -1;
		int addr = 0;
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].matches("[0-9]{1,4}"))
				return -1;
			int part = Integer.parseInt(parts[i]);
			if (part >= 1 << bits[i])
				return -1;
			addr = addr << bits[i] | part;
		}
		return addr;
	}
}
