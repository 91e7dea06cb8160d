/*
 * Holds one heat map row, a LOD value paired with a color; FileManager.readHeatMap fills it
 * through the empty constructor and the two setters.
 */
package gardelor.structures;

import java.awt.Color;

public class HeatMap {
	/**
	 * This class is for Heat map value management
	 * 
	 * 
	 */
		private double lod;
		private Color color;
		
		public HeatMap(){
			
		}
		
		public HeatMap(double lod, Color color) {
			this.lod = lod;
			this.color = color;
		}

		public double getLod() {
			return lod;
		}

		public void setLod(double lod) {
			this.lod = lod;
		}

		public Color getColor() {
			return color;
		}

		public void setColor(Color color) {
			this.color = color;
		}
		
}
