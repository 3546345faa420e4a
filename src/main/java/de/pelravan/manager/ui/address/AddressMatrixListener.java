/*
 * Receives the combined group address and layer of a matrix cell that is selected or hovered.
 */
package de.pelravan.manager.ui.address;

public interface AddressMatrixListener {

	public void addressSelected(int address, int layer);

	public void addressHovered(int address, int layer);
}
