package gardelor.manager;

import gardelor.structures.HeatMap;
import gardelor.structures.LodMap;
import gardelor.structures.Marker;
import gardelor.structures.MetaContig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * This class is for file I/O 
 * 
 */
public class FileManager {
/**
 * This method reads the markers from a tab separated marker file.
 * Empty lines and lines starting with '#' are skipped.
 * @param filename
 * @return ArrayList Marker
 * @throws Exception
 */
	public static ArrayList<Marker> readLGMarker(String filename) throws Exception {

		ArrayList<Marker> markersMap = new ArrayList<Marker>();

		FileReader fileReader = new FileReader(filename);
		try (BufferedReader buff = new BufferedReader(fileReader)) {
			String line = null;

			while ((line = buff.readLine()) != null) {
				// Fields by position: label, chr, cM, position, metacontig, color code, visibility
				// flag. Empty and comment lines are split too, but then skipped.
				String[] splitted = line.split("\t");
				if (line.isEmpty() || line.startsWith("#")) {
			
					continue;
				} else {

					Marker mark = new Marker();
					mark.setLabel(splitted[0]);
					mark.setChr(splitted[1]);
					mark.setCm(Double.parseDouble(splitted[2]));
					mark.setChrPos(Integer.parseInt(splitted[3]));
					mark.setMetaContig(splitted[4]);
					mark.setColor(ColorManager.getColor(splitted[5]));
				
					// Only the exact text "1" makes the marker visible; any other value hides it.
					if (splitted[6].equals("1")) {
						mark.setVisible(true);
					} else {
						mark.setVisible(false);
					}
					markersMap.add(mark);
				}

			}
			return markersMap;
		}
	}
	
	
	public static ArrayList<MetaContig> readLGMetacontig(String filename)	throws Exception {

		ArrayList<MetaContig> metacontigMap = new ArrayList<MetaContig>();

		FileReader fileReader = new FileReader(filename);
		try (BufferedReader buff = new BufferedReader(fileReader)) {
			String line = null;
		

			while ((line = buff.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}

				String[] splitted = line.split("\t");	// tab split
			
				MetaContig metaContig = new MetaContig();
				metaContig.setLabel(splitted[0]);
				metaContig.setLength(Integer.parseInt(splitted[1]));

				// Columns 2 and 3 are not read.
				metaContig.setChr(splitted[4]);
				metaContig.setChrStart(Integer.parseInt(splitted[5]));
				metaContig.setChrEnd(Integer.parseInt(splitted[6]));

				// A code outside c1 to c6 sets black, replacing the yellow default of MetaContig.
				metaContig.setColor(ColorManager.getColor(splitted[7]));

				metacontigMap.add(metaContig);
			}

			return metacontigMap;
		}
	}


	public static void writeImageFile(BufferedImage bi, String fileType, File file) throws Exception{
		
		// An unknown fileType makes ImageIO.write return false rather than throw, so it is thrown here.
		if (!ImageIO.write(bi, fileType, file)) {
			throw new Exception("Unknown image type: " + fileType);
		}
	}
	
/**
 * This method reads the LOD values from a tab separated LOD map file.
 * Empty lines and lines starting with '#' are skipped.
 * @param filename
 * @return ArrayList LodMap
 * @throws Exception
 */
	public static ArrayList<LodMap> readLodMap(String filename)
			throws Exception {

		ArrayList<LodMap> lodmap = new ArrayList<LodMap>();

		FileReader fileReader;
		fileReader = new FileReader(filename);

		try (BufferedReader buff = new BufferedReader(fileReader)) {
			String line = null;

			while ((line = buff.readLine()) != null) {
				// A line holding only spaces is not empty. It is still parsed and fails.
				if (line.isEmpty()) {
					continue;
				}

				if (line.startsWith("#")) {
					continue;
				}
				// Any bad number throws NumberFormatException out of the method, and rows read so far
				// are lost.
				String[] splitted = line.split("\t");

				LodMap lm = new LodMap();
				lm.setChr(splitted[0]);
				lm.setCm(Double.parseDouble(splitted[1]));
				lm.setLod(Double.parseDouble(splitted[2]));
				lodmap.add(lm);
			}
			return lodmap;
		}
	}

	/**
	 * This method reads the LOD to RGB color table from a tab separated heat map file.
	 * Empty lines and lines starting with '#' are skipped.
	 * @param filename
	 * @return ArrayList HeatMap
	 * @throws Exception
	 */
		public static ArrayList<HeatMap> readHeatMap(String filename)
				throws Exception {

			ArrayList<HeatMap> heatmap = new ArrayList<HeatMap>();

			FileReader fileReader;
			fileReader = new FileReader(filename);

			try (BufferedReader buff = new BufferedReader(fileReader)) {
				String line = null;

				while ((line = buff.readLine()) != null) {
					if (line.isEmpty()) {
						continue;
					}

					if (line.startsWith("#")) {
						continue;
					}
					String[] splitted = line.split("\t");
					// Column 0 is the LOD value. Columns 1 to 3 are red, green and blue, each 0 to
					// 255.
					Color c = ColorManager.getColor(Integer.parseInt(splitted[1]), Integer.parseInt(splitted[2]), Integer.parseInt(splitted[3]));
					HeatMap hm = new HeatMap();
					hm.setLod(Double.parseDouble(splitted[0]));
					hm.setColor(c);
					heatmap.add(hm);
				}
				return heatmap;
			}
		}
	
}
