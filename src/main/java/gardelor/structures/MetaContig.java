/*
 * Holds a metacontig's label, length, chromosome span and color, and orders metacontigs by
 * chrStart through both Comparator and Comparable. FileManager.readLGMetacontig sets label,
 * length, chr, chrStart, chrEnd and color, and leaves markerNum, dir and chrOffset at zero.
 */
package gardelor.structures;

import java.awt.Color;
import java.util.Comparator;

public class MetaContig implements Comparator, Comparable{

/**
 * This class is for manage MetaContig 
 */
	private String label;
	private int length;
	private int markerNum;
	
	private String chr;
	private int dir;
	private int chrOffset;
	private int chrStart;
	private int chrEnd;
	
	/**
	 * Yellow survives only if setColor is never called; readLGMetacontig always calls it, so an
	 * unrecognised color code there gives black, not yellow.
	 */
	private Color color = Color.YELLOW;
	public MetaContig() {
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getMarkerNum() {
		return markerNum;
	}
	public void setMarkerNum(int markerNum) {
		this.markerNum = markerNum;
	}
	public String getChr() {
		return chr;
	}
	public void setChr(String chr) {
		this.chr = chr;
	}
	public int getDir() {
		return dir;
	}
	public void setDir(int dir) {
		this.dir = dir;
	}
	public int getChrOffset() {
		return chrOffset;
	}
	public void setChrOffset(int chrOffset) {
		this.chrOffset = chrOffset;
	}
	public int getChrStart() {
		return chrStart;
	}
	public void setChrStart(int chrStart) {
		this.chrStart = chrStart;
	}
	public int getChrEnd() {
		return chrEnd;
	}
	public void setChrEnd(int chrEnd) {
		this.chrEnd = chrEnd;
	}
	
	// orders metacontigs by their start position on the chromosome
	@Override
	public int compare(Object o1, Object o2) {
		
		// Any argument that is not a MetaContig throws ClassCastException; two metacontigs with
		// the same chrStart compare as 0 whatever their labels or chromosomes.
		MetaContig mc1 = (MetaContig) o1;
		MetaContig mc2 = (MetaContig) o2;
		
		if(mc1.getChrStart() < mc2.getChrStart()){
			return -1;
		} else if(mc1.getChrStart() > mc2.getChrStart()){
			return 1;
		} else {
			return 0;
		}

	}
	
	@Override
	public int compareTo(Object o) {
		// Passing this as the first argument makes compareTo agree with compare, so sorted lists
		// and comparator-based sorts give the same order.
		return this.compare(this, o);
	}
	
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	
}
