/*
 * Paints a vertical bar whose colour changes along its length to show the LOD value at each map
 * position. Each pair of neighbouring LodMap entries fills one band with a linear gradient between
 * the colour-map colours nearest their two LOD values. The constructor builds a Segment from 0 cM
 * to the largest cM, and its length scales every band. paint draws into a cached BufferedImage
 * only while refresh is set, which setSize sets, and then copies that image to the screen on every
 * call.
 */
package gardelor;

import gardelor.manager.ColorManager;
import gardelor.structures.LodMap;
import gardelor.structures.Segment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JPanel;

public class PanelPlotLGGradient extends JPanel {

    private FramePlot parent;
    
    private ArrayList<LodMap> lodmap;
    private HashMap<Double,Color> colorMap;
    /**
     * Fraction of the drawable height that the whole bar takes; paint multiplies it into
     * drawSegLength.
     */
    private double lgScale = 0.0;

    private Segment segment;
    private int w = 300;
    private int h = 500;

    private BufferedImage bi;
    /**
     * While true, the next paint rebuilds bi; paint clears it once the image is drawn.
     */
    private boolean refresh = true;


    public PanelPlotLGGradient(FramePlot parent, ArrayList<LodMap> lodmap, double lgScale,HashMap<Double,Color> colorMap) {
	this.parent=parent;
        this.lodmap=lodmap;
        this.lgScale=lgScale;
        this.colorMap=colorMap;
        
        //getScale
        String chrLabel = "";
        // The segment always starts at 0 cM, not at the smallest entry, so bands begin at the top
        // of the bar only if the first entry sits at 0 cM.
        double cmStart = 0.0;
        double cmEnd = Double.MIN_VALUE;
        for (LodMap lm : this.lodmap) {
            chrLabel = lm.getChr();
            cmEnd = Math.max(cmEnd, lm.getCm());
        }
        double cmLength = (cmEnd - cmStart);
        double terminal = Math.min((5.0*cmLength)/100.0,0.2);
        cmLength = cmLength + terminal;
        this.segment = new Segment();
        segment.setSegmentID(chrLabel);
        segment.setSegmentStart(cmStart);
        segment.setSegmentEnd(cmEnd);
        // paint divides each band's cM distance by this length, so the bar's total height
        // corresponds to 0..max cM.
        segment.setSegmentLength(cmEnd - cmStart);
        segment.setSegmentUM("cm");
        segment.setSegmentColor(ColorManager.getDefaultLGColor());    
    }
    

    @Override
    public void setSize(int width,int height) {
        this.refresh=true;
        this.w = width;
        this.h = height;
        parent.jPanel1.setPreferredSize(this.getSize());
        parent.jPanel1.revalidate();
    }

    @Override
    public Dimension getSize() {
        return new Dimension(w, h);
    }

    @Override
    public void paint(Graphics g) {
	super.paint(g);
	// Forces the real bounds to the stored size, so getWidth and getHeight below match w and h.
	super.setSize(this.w, this.h);
	super.setBackground(Color.WHITE);
	Graphics2D g2dPanel = (Graphics2D) g;
        
        if(refresh){
            bi = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = bi.createGraphics();        
            //abilita antialiasing
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            //clear area
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
            //settings
            Font oldFont = g2d.getFont();
            Font newFont = new Font(oldFont.getFontName(), oldFont.getStyle(), oldFont.getSize() - 3);
            g2d.setFont(newFont);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            double headerHeight = 15;
            double leftMargin = 50;
            double panelHeight = this.getSize().getHeight() - parent.jMenuBar1.getHeight() - headerHeight;
        
        
            int startX = (int) leftMargin;
            int startY = (int) headerHeight+parent.jMenuBar1.getHeight();
            int drawSegWidth = w /10;
            // The header and menu bar are removed a second time here; e.g. h 500, menu bar 20,
            // header 15 gives panelHeight 465 and (465 - 15 - 20) * lgScale = 430 px when lgScale
            // is 1.
            int drawSegLength = (int) ((panelHeight - (int) headerHeight - parent.jMenuBar1.getHeight()) * lgScale);
            Color startColor = null;
            Color endColor = null;
            int totSegLength = 0;
            // i and j index neighbouring entries, so the loop runs size - 1 times and a list with
            // fewer than two entries draws no band.
            int i =0;
            int j =1;
            
            //draw gradient
            while(i<this.lodmap.size()-1){
                startColor=this.getClosestColor(lodmap.get(i).getLod());
                endColor=this.getClosestColor(lodmap.get(j).getLod());
                double mapStart = lodmap.get(i).getCm();
                double mapEnd = lodmap.get(j).getCm();
                // E.g. entries at 10 and 20 cM, segment length 50 and a 430 px bar give (10 / 50)
                // * 430 = 86 px; truncation in each band can leave the stacked total a few pixels
                // short of drawSegLength.
                int mapLength = (int) (((mapEnd-mapStart) / segment.getSegmentLength()) * drawSegLength);
                
                GradientPaint gradient = new GradientPaint(startX, startY, startColor, 
                                                startX, startY+mapLength, endColor);
                g2d.setPaint(gradient);
                g2d.fillRect(startX, startY, drawSegWidth, mapLength);
                startY = startY + mapLength;
                totSegLength = totSegLength + mapLength;
                i++;
                j++;
            }
            // Returns to the top so one black outline encloses every stacked band, using their
            // summed height.
            startY = (int) headerHeight + parent.jMenuBar1.getHeight();
            g2d.setColor(Color.BLACK);
            g2d.drawRect(startX, startY, drawSegWidth, totSegLength);
            
            g2d.dispose();
            refresh = false;
        }
	
	g2dPanel.drawImage(bi, null, 0, 0);
    }


    private void drawColor(Graphics2D g2d, LodMap lodmap, int xPos, int yPos,Color color) {
        g2d.setColor(Color.BLACK);
        g2d.drawString(color.toString(), xPos+30, yPos);
    }

    private void drawLodStr(Graphics2D g2d, LodMap lodmap, int xPos, int yPos) {
        g2d.setColor(Color.BLACK);
        String str = Double.toString(lodmap.getLod());
        g2d.drawString(str, xPos +10, yPos);
    }

    private void drawCm(Graphics2D g2d, LodMap lodmap,int yPos) {
        int x = 10;
        g2d.setColor(Color.BLACK);
        String str = Double.toString(lodmap.getCm());
        g2d.drawString(str, x, yPos); 
    }
    
    /**
     * Returns the colour of the key nearest to lod by absolute difference; e.g. keys 0, 5, 10 and
     * lod 7 give the colour of 5. It starts from the first key in HashMap order, and the strict
     * comparison keeps the current key on a tie. An empty map throws on the array access.
     */
    private Color getClosestColor(double lod){
        double currentLod = (double) colorMap.keySet().toArray()[0];
        Color currentColor = colorMap.get(currentLod);
        SortedSet<Double> sort = new TreeSet<>(colorMap.keySet());
        for (Double d : sort) {
                if(Math.abs(d-lod)<Math.abs(currentLod-lod)){
                    if(d>8.0){
                        System.out.println("");
                    }
                    currentColor = colorMap.get(d);
                    currentLod = d;
                }
        }
        return currentColor;
    }

}
