package gardelor.manager;

import java.awt.Color;

/**
 * This class is for L.G color code management
 *
 */
 public class ColorManager {
	/**
	 * This method returns Color
	 * Usage: Linkage Group c1~c6 color; unknown codes fall back to black
	 * @param colorCode
	 * @return Color
	 */
	 public static Color getColor(String colorCode){
		// Unknown codes keep this black default. A null code throws NullPointerException from
		// equals.
		Color c = Color.BLACK;
		if (colorCode.equals("c1")) {
			c = Color.BLACK;
		}
		if (colorCode.equals("c2")) {
			c = Color.BLUE;
		}
		if (colorCode.equals("c3")) {
			c = Color.GREEN;
		}
		if (colorCode.equals("c4")) {
			c = Color.RED;
		}
		if (colorCode.equals("c5")) {
			c = Color.WHITE;
		}
		if (colorCode.equals("c6")) {
			c = Color.YELLOW;
		}
		return c;
	}
	
	/**
	 * Each component must be 0 to 255, or the Color constructor throws IllegalArgumentException.
	 */
	public static Color getColor(int r, int g, int b){
		return new Color(r,g,b);
	}
	
	public static Color getDefaultLGColor(){
		return Color.RED;
	}
}
