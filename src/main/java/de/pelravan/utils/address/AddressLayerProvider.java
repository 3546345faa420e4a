package de.pelravan.utils.address;

/**
 * The layer addresses are picked in and the main and middle group chosen (combo indexes, from 0).
 */
public class AddressLayerProvider {

	private static final AddressLayerProvider defaultProvider = new AddressLayerProvider(3, true);

	private int layer;
	private boolean layerSelectable;
	private int selectedMain;
	private int selectedMiddle;

	public AddressLayerProvider(int layer, boolean layerSelectable) {
		this.layer = layer;
		this.layerSelectable = layerSelectable;
	}

	/**
	 * The provider shared by every AddressText that was given no other: 3 layers, selectable.
	 */
	public static AddressLayerProvider getDefault() {
		return defaultProvider;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public boolean isLayerSelectable() {
		return layerSelectable;
	}

	public int getSelectedMain() {
		return selectedMain;
	}

	public void setSelectedMain(int selectedMain) {
		this.selectedMain = selectedMain;
	}

	public int getSelectedMiddle() {
		return selectedMiddle;
	}

	public void setSelectedMiddle(int selectedMiddle) {
		this.selectedMiddle = selectedMiddle;
	}
}
