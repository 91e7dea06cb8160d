/*
 * Holds one marker row; FileManager.readLGMarker creates it with the default constructor and sets
 * all seven fields from the seven tab-separated columns of one marker file line.
 */
package gardelor.structures;

import java.awt.Color;

/**
 * This class is for marker value management
 *
 */
public class Marker {
	private String label;
	private String chr;
	
	private double cm;
	private int chrPos;
	private String metaContig;
	private Color color;
	/**
	 * readLGMarker sets this true only when column 6 is exactly "1", so any other text, such as
	 * "true" or " 1", makes the marker invisible.
	 */
	private boolean visible;
	
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getChr() {
		return chr;
	}
	public void setChr(String chr) {
		this.chr = chr;
	}
	public double getCm() {
		return cm;
	}
	public void setCm(double cm) {
		this.cm = cm;
	}
	public int getChrPos() {
		return chrPos;
	}
	public void setChrPos(int chrPos) {
		this.chrPos = chrPos;
	}
	
	public String getMetaContig() {
		return metaContig;
	}
	public void setMetaContig(String metaContig) {
		this.metaContig = metaContig;
	}
	
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
}
