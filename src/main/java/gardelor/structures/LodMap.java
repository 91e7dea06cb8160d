/*
 * Holds one LOD map row: a chromosome name, a cM position and a LOD score, which
 * FileManager.readLodMap takes from tab-separated columns 0, 1 and 2.
 */
package gardelor.structures;

public class LodMap {

	/**
	 * This class is for LOD Map value management
	 * 
	 * 
	 */
	private String chr;
	private double cm;
	private double lod;
	
	public LodMap(){
		
	}
	
	public LodMap(String chr, double cm, double lod) {
		this.chr = chr;
		this.cm = cm;
		this.lod = lod;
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
	public double getLod() {
		return lod;
	}
	public void setLod(double lod) {
		this.lod = lod;
	}
	
}
