/*
 * Holds one segment: an ID, a unit string, a length, start and end positions, and a color. The
 * full constructor routes each value through its setter, and getSegmentLength fills in a missing
 * length from the start and end positions.
 */
package gardelor.structures;

import java.awt.Color;

public class Segment {
	
	/**
	 * This class is for Segmentation value management
	 * 
	 * 
	 */
		private String segmentID;
		private String segmentUM;
		private double segmentLength;
		private double segmentStart;
		private double segmentEnd;
		private Color segmentColor;
		
		public Segment(){
			
		}
		
		public Segment(String segmentID, String segmentUM, double segmentLength, double segmentStart, double segmentEnd, Color color) {
			this.setSegmentID(segmentID);
			this.setSegmentUM(segmentUM);
			this.setSegmentLength(segmentLength);
			this.setSegmentStart(segmentStart);
			this.setSegmentEnd(segmentEnd);
			this.setSegmentColor(color);
		}

		public String getSegmentID() {
			return segmentID;
		}

		public void setSegmentID(String segmentID) {
			this.segmentID = segmentID;
		}

		public String getSegmentUM() {
			return segmentUM;
		}

		public void setSegmentUM(String segmentUM) {
			this.segmentUM = segmentUM;
		}

		// an unset length is derived from start and end
		public double getSegmentLength() {
			// A length of exactly 0 counts as unset and becomes end minus start, so start 10.5 and
			// end 42.0 give 31.5. The result is stored, so later changes to start or end do not
			// update it unless it came out 0, and a real length of 0 cannot be kept.
			if(segmentLength == 0){
				segmentLength = this.getSegmentEnd() - this.getSegmentStart();
			}
			return segmentLength;
		}

		public void setSegmentLength(double segmentLength) {
			this.segmentLength = segmentLength;
		}

		public double getSegmentStart() {
			return segmentStart;
		}

		public void setSegmentStart(double segmentStart) {
			this.segmentStart = segmentStart;
		}

		public double getSegmentEnd() {
			return segmentEnd;
		}

		public void setSegmentEnd(double segmentEnd) {
			this.segmentEnd = segmentEnd;
		}

		public Color getSegmentColor() {
			return segmentColor;
		}

		public void setSegmentColor(Color segmentColor) {
			this.segmentColor = segmentColor;
		}
		
}
