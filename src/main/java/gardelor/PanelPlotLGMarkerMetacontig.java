/*
 * Draws a linkage group as a vertical bar with its markers at cM positions, and beside it a column
 * of metacontig bars with markers at base-pair positions. A line joins each marker that appears on
 * both. The constructor turns the markers into an LG Segment and each MetaContig into a bp
 * Segment. It also adds a menu item to the parent's jMenu2 that toggles justify. paint rebuilds a
 * cached image only while refresh is set, which setSize and setJustify set. During that rebuild,
 * drawMarkers fills a map of label to points that drawLines then reads. In justify mode the gaps
 * between metacontigs are widened so the column reaches the LG bar's height.
 */
package gardelor;

import gardelor.manager.ColorManager;
import gardelor.structures.Marker;
import gardelor.structures.MetaContig;
import gardelor.structures.Segment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

class PanelPlotLGMarkerMetacontig extends JPanel {
    
    /**
     * azione relativa al JustifyMenuItem
     */
    @SuppressWarnings("serial")
	class JustifyAction extends AbstractAction {
          
        private PanelPlotLGMarkerMetacontig parent;
        
	public JustifyAction(String text, PanelPlotLGMarkerMetacontig panel) {
	    super(text, null);
	    // The same text serves as the item's name and as its tooltip.
	    putValue(SHORT_DESCRIPTION, text);
	    parent=panel;
	}
        
	public void actionPerformed(ActionEvent e) {
            parent.setJustify(!parent.isJustify());
        }

    }

	
	
    // comuni a tutti gli altri paint
    private final static int WIDTH=600;
    /**
     * Also the reference height for spacerMultiply in paint, so taller panels get proportionally
     * larger top spacing.
     */
    private final static int HEIGTH=800;
    /**
     * Smallest bar length in pixels for a metacontig, so very short ones stay visible.
     */
    private final static int MIN_MC_LENGTH=3;
    private final static int SPACER=3;
    private final static int LEFT_MARGIN=200;
    private final static int MIN_SEGMENT_WIDTH=8;
    /**
     * Heading font size is w / FONT_FACTOR rounded; at w = 600 that is 15.
     */
    private final static double FONT_FACTOR=40.0;
    private final static double LABEL_FONT_FACTOR=80.0;
    private final static double MIN_FONT_SIZE=9.0;
    private final static int HEADER=20;
    /**
     * Mutable heading height; drawLGName may grow it to fit the heading text, and the value
     * persists across paints.
     */
    private int header = HEADER;


    public static Dimension getDefaultSize(){
        return new Dimension(PanelPlotLGMarkerMetacontig.WIDTH,PanelPlotLGMarkerMetacontig.HEIGTH);
    }
    
    public static int getSpacer(){
        return PanelPlotLGMarkerMetacontig.SPACER;
    }

    public static int getMinMCLength(){
        return PanelPlotLGMarkerMetacontig.MIN_MC_LENGTH;
    }
    
    
    private FramePlot parent;
    
    private ArrayList<Marker> markers;
    private ArrayList<MetaContig> metacontigs;
    // gruppi e metacontig sono segment
    private Segment segmentLG;
    private ArrayList<Segment> segmentsMetacontigs;
    /**
     * Per-metacontig fraction of the available height, keyed by label; paint unboxes the lookup,
     * so every metacontig label must be present or a NullPointerException follows.
     */
    private HashMap<String,Double> mcScaleFactor;
    private double lgScale=0.0;
    
    
    
    private int w = WIDTH;
    private int h = HEIGTH;
    
    private boolean justify = true;

    private BufferedImage bi;
    private boolean refresh = true;

    /**
     * costruttore
     * @param: parent
     *      il chiamante
     * @param markers
     *      l'arraylist dei marker
     * @param metacontigs
     *      l'arraylist dei metacontig
     */
    public PanelPlotLGMarkerMetacontig(FramePlot parent,ArrayList<Marker> markers,ArrayList<MetaContig> metacontigs,double lgScale,HashMap<String,Double> mcScaleFactor) {
	this.parent=parent;
        this.markers=markers;
        this.metacontigs=metacontigs;
        this.segmentLG=new Segment();
        this.segmentsMetacontigs=new ArrayList<Segment> ();
        this.lgScale=lgScale;
        this.mcScaleFactor=mcScaleFactor;
        
        //getScale
        String chrLabel = "";
        // Span runs from the smallest to the largest marker cM; the chr label comes from the last
        // marker.
        double cmStart = Double.MAX_VALUE;
        double cmEnd = Double.MIN_VALUE;
        for (Marker m : this.markers) {
            chrLabel = m.getChr();
            cmStart = Math.min(cmStart, m.getCm());
            cmEnd = Math.max(cmEnd, m.getCm());
        }
        double cmLength = (cmEnd - cmStart);
        // The LG length gets a small tail of 5% of the span, capped at 0.2 cM; e.g. a 10 cM span
        // gives min(0.5, 0.2) = 0.2 and length 10.2, so the last marker sits slightly above the
        // bar's end.
        double terminal = Math.min((5.0*cmLength)/100.0,0.2);
        cmLength = cmLength + terminal;
        this.segmentLG = new Segment(chrLabel,"cm",cmLength,cmStart,cmEnd,ColorManager.getDefaultLGColor());
        // presumo che i Mc nell' arraylist fondamentale siano dei tutti distinti
        for (MetaContig mc : this.metacontigs) {
            // Metacontig segments are measured in bp, with their chromosome start and end kept for
            // interpolation in drawMarkers.
            this.segmentsMetacontigs.add(new Segment(mc.getLabel(),"bp",mc.getLength(),mc.getChrStart(),mc.getChrEnd(),mc.getColor()));
        }
	
	JMenuItem justifyMenuItem = new JMenuItem();               
        JustifyAction justifyAction = new JustifyAction("Even/Uneven gaps",this);
	justifyMenuItem.setAction(justifyAction);
        // Each constructed panel adds its own item to the parent's menu.
        this.parent.jMenu2.add(justifyMenuItem);                

        
	
    }


    
    

    /**
     * @see JPanel.setSize
     */
    public void setSize(int width,int height) {
	// Stores the size without calling super and marks the image stale; paint applies the size to
	// the real bounds.
	this.refresh=true;
        this.w = width;
	this.h = height;
        parent.jPanel1.setPreferredSize(this.getSize());
	parent.jPanel1.revalidate();
    }

    /**
     * @see JPanel.getSize
     */
    public Dimension getSize() {
	return new Dimension(w, h);
    }

    /**
     * @see JPanel.paint
     */
    public void paint(Graphics g) {
	super.paint(g);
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
            //dimensioni pannello e spazi su di esso
            double panelWidth = this.getSize().getWidth();
            // Uses header as it stood before drawLGName runs below, while startY uses the value
            // drawLGName may have just grown.
            double panelHeight = this.getSize().getHeight()-header;
            // Width after the left margin is split into three parts; e.g. w 600 gives 133.33, and
            // partSize / 20 = 6 is raised to MIN_SEGMENT_WIDTH 8.
            double partSize = (panelWidth-LEFT_MARGIN)/3;
            // dimensione del segmento (1/20 dello spazio disponibile, min MIN_SEGMENT_WIDTH)
            int drawSegWidth = (int) (partSize/20);
            drawSegWidth=Math.max(drawSegWidth,MIN_SEGMENT_WIDTH);
            
            
            
            // drawMarkersName
            double maxStringWidth = 0;
            for (Marker m : this.markers) {
                // The widest marker label pushes the LG bar right so labels drawn to its left fit.
                maxStringWidth = Math.max(maxStringWidth, parent.getStringBox(m.getLabel(), g2d.getFont()).getWidth());
            }
            // punti che servono per draw line , markername + punti 
            HashMap <String,ArrayList <Point>> points = new HashMap <String, ArrayList <Point>>() ; 
            
            // disegnamo il LG          
            int startX = (int) (LEFT_MARGIN+maxStringWidth);
            g2d.setColor(Color.BLACK);
            // Must run before startY is computed, because drawing the heading can enlarge header.
            drawLGName(g2d,this.segmentLG.getSegmentID(),(int) (maxStringWidth + drawSegWidth),startX+drawSegWidth+SPACER);
            // E.g. h 800 gives 1 and h 1000 gives ceil(1.25) = 2, doubling the top spacing.
            int spacerMultiply = (int)Math.ceil(this.h/(double)HEIGTH);
            int startY = header+2*spacerMultiply*SPACER;
            // E.g. h 800 with header 20: panelHeight 780, and (780 - 20) * lgScale is 760 px when
            // lgScale is 1.
            int drawSegLength = (int) (((panelHeight-header)* this.lgScale));
            g2d.drawRoundRect(startX, startY, drawSegWidth, drawSegLength,drawSegWidth,drawSegWidth);
            g2d.setColor(this.segmentLG.getSegmentColor());
            g2d.fillRoundRect(startX, startY, drawSegWidth, drawSegLength,drawSegWidth,drawSegWidth);
            g2d.setColor(Color.BLACK);
            //disegnamo i marker del LG
            drawMarkers(g2d, this.segmentLG, drawSegLength, drawSegWidth, startX, startY,points);
    //metacontigs
            startX = startX +(int)(partSize*0.66);
            //spazio totale
            int totSpacer= SPACER * (segmentsMetacontigs.size()-1);
            //altezza totale dei Metacontig
            int metaContigTotLength = 0;
            //altezza totale del lg
            int lgTotLength = drawSegLength;
            double ySpacer = SPACER;
            // dobbiamo calcolare il ySpacer / mc in modo da giustificare;
            if(this.justify){
                for (Segment segment : this.segmentsMetacontigs) {
                    drawSegLength =(int) ((panelHeight-header-totSpacer)* this.mcScaleFactor.get(segment.getSegmentID()));
                    drawSegLength = Math.max(drawSegLength, MIN_MC_LENGTH);
                    // This pass only measures; it adds each bar's clamped length plus one SPACER
                    // so the total can be compared with the LG bar.
                    metaContigTotLength = metaContigTotLength + drawSegLength + SPACER;
                }
                // dovrebbe esere diverso da 0 ;
                if (lgTotLength > metaContigTotLength) {
                    // The extra gap is the shortfall shared across the N - 1 gaps, e.g. LG 760,
                    // column 700 and four metacontigs give 3 + 60 / 3 = 23 px; gaps only widen and
                    // never shrink.
                    ySpacer = ySpacer + ((double)((lgTotLength - metaContigTotLength)) /(segmentsMetacontigs.size()-1));
                }
            }
            for (Segment segment : this.segmentsMetacontigs) {
                // Uses the same formula as the justify pass, so the measured and drawn lengths
                // agree.
                drawSegLength =(int) ((panelHeight-header-totSpacer)* this.mcScaleFactor.get(segment.getSegmentID()));
                drawSegLength = Math.max(drawSegLength, MIN_MC_LENGTH);
                g2d.drawRoundRect(startX, startY, drawSegWidth, drawSegLength, drawSegWidth, drawSegWidth);
                g2d.setColor(segment.getSegmentColor());
                g2d.fillRoundRect(startX, startY, drawSegWidth, drawSegLength, drawSegWidth, drawSegWidth);
                g2d.setColor(Color.BLACK);
                //disegnamo i marker del metacontig
                //in questo caso usiamo la rappresentazione intera in bp , per rappresentazione si usa interpolazione lineare;
                drawMarkers(g2d, segment, drawSegLength, drawSegWidth, startX, startY,points);
                //StringBox kb
                // Never below 9 points: at w = 600, 600 / 80 rounds to 8 and is raised to 9.
                int fontSize = (int) Math.max(MIN_FONT_SIZE, Math.round(w / LABEL_FONT_FACTOR));
                newFont = new Font("SansSerif", Font.PLAIN, fontSize);
                g2d.setFont(newFont);                
                // The cast to int happens before the division, so the integer division truncates
                // the kb label; e.g. 2500 bp shows as 2.
                g2d.drawString(Integer.toString((int)segment.getSegmentLength()/1000),
                        startX + drawSegWidth + SPACER,
                                startY + drawSegLength / 2);
                //calcolo elementi nuova metContig (start = new start + startpreMC + spacing)
                startY = (int)( startY + (drawSegLength + ySpacer));
            }

            // draw LIne after drawing LG/MC , ends and starts.
            drawLines( g2d,points);
            // The "Kb" heading goes right of the metacontig column, whose x startX still holds.
            drawKbString(g2d,this.segmentLG.getSegmentID(),(int) maxStringWidth,startX + drawSegWidth +SPACER);
            
            
            g2d.dispose();
            refresh = false;
        }
	
	g2dPanel.drawImage(bi, null, 0, 0);
    }

    /**
     * disegna un segmento (lg o mc)
     * @param g2d
     * @param segment
     * @param drawSegLength
     * @param drawSegWidth
     * @param startX
     * @param startY
     * @param points 
     */
    private void drawMarkers(Graphics2D g2d, Segment segment, int drawSegLength, int drawSegWidth, int startX, int startY, HashMap<String, ArrayList<Point>> points) {
        // Finds the metacontig matching this segment's label; for the LG segment it is expected to
        // stay null, and only the bp branch below uses it.
        MetaContig mc = null ; 
        for (MetaContig m : this.metacontigs) {
            if (m.getLabel().equals(segment.getSegmentID())) {
                mc = m;
                break;
            }
        }
                
        for (Marker marker : this.markers) {
            // A marker on the LG is placed by cM; otherwise a marker whose metacontig matches is
            // placed by bp, so one marker can gain a point from each bar.
            if (marker.getChr().equals(segment.getSegmentID())) {
                if (! points.containsKey(marker.getLabel())) {
                    points.put(marker.getLabel(), new ArrayList<Point>());
                }
                // Position is proportional to cm from the segment start over the segment length: 5 cM
                // on a 10.2 cM segment from 0 cM with a 400 px bar lands 196 px below startY.
                double pos = startY + (((marker.getCm() - segment.getSegmentStart()) * drawSegLength) / segment.getSegmentLength());
                points.get(marker.getLabel()).add(new Point(startX + drawSegWidth,(int) pos));
                if (marker.isVisible()) {
                    int fontSize = (int) Math.round(w / LABEL_FONT_FACTOR);
                    Font newFont = new Font("SansSerif", Font.PLAIN, fontSize);
                    g2d.setFont(newFont);
                    // Visible markers get a tick reaching SPACER px to the left of the bar, plus a
                    // label; the others get a tick only across the bar.
                    g2d.drawLine(startX - SPACER, (int)pos, startX + drawSegWidth, (int) pos);
                    String label = marker.getLabel()+" ("+Double.toString(marker.getCm())+") ";
                    Rectangle stringRect = this.parent.getStringBox(label, g2d.getFont());
                    // più stringa e linea
                    int xLabel = startX - drawSegWidth - stringRect.width;
                    // Moves the baseline down by half the text height so the label lines up with
                    // the tick.
                    int yLabel = (int) pos+(int) (stringRect.getHeight() / 2);
                    // disegnamo
                    g2d.drawString(label, xLabel, yLabel);
                } else {
                    g2d.drawLine(startX, (int)pos, startX + drawSegWidth, (int) pos);
                }
            } else {
                if (marker.getMetaContig().equals(segment.getSegmentID())) {
                    if (! points.containsKey(marker.getLabel())) {
                        points.put(marker.getLabel(), new ArrayList<Point>());
                    }
                    double normalizedPos = (marker.getChrPos() - mc.getChrStart()) ;
                    // Linear interpolation in bp; e.g. chrStart 1000, length 5000, chrPos 3500 and
                    // a 100 px bar give 2500 * 100 / 5000 = 50 px below startY.
                    double pos = (normalizedPos * drawSegLength) / mc.getLength();
                    // startY già parsato (vedi paint)
                    pos = pos + startY ;
                    g2d.drawLine(startX, (int)pos, startX + drawSegWidth, (int) pos);
                    points.get(marker.getLabel()).add( new Point( startX, (int) pos ) );
                }
            }
        }        
        
    }

    /**
     * disegna il LG
     */
    private void drawLGName(Graphics2D g2d,String lgName,int marginLeft,int marginRight) {

        Font oldFont = g2d.getFont();
        // Bold heading sized from the stored width, e.g. w 600 gives 15 pt.
        int fontSize = (int)Math.round(w/FONT_FACTOR);
        Font newFont = new Font("SansSerif", Font.BOLD, fontSize);
        g2d.setFont(newFont);
        String label = "Marker  cM  LG " + lgName;
        Rectangle stringRect = this.parent.getStringBox(label, newFont);
        
        // resize
        if(header<stringRect.getHeight()){
            header = header+(int)stringRect.getHeight();            
        }else{
            if(stringRect.getHeight()<HEADER){
                header = HEADER;
            }
        }
        // disegniamo
        g2d.drawString(label, marginLeft, header);
        // restore old font
        g2d.setFont(oldFont);
    }

    /**
     *disegna il Kb
     * @param g2d
     * @param lgName
     * @param marginLeft
     * @param marginRight
     */
    private void drawKbString(Graphics2D g2d, String lgName, int marginLeft, int marginRight) {

        Font oldFont = g2d.getFont();
        int fontSize = (int)Math.round(w/FONT_FACTOR);
        Font newFont = new Font("SansSerif", Font.BOLD, fontSize);
        g2d.setFont(newFont);
        String labelKb = "Kb"; 
        // disegniamo
        g2d.drawString(labelKb, marginRight, header);
        // restore old font
        g2d.setFont(oldFont);
    }

    
    
    /**
     * draw line between markers Equals
     * @param g2d
     * @param points 
     */
    private  void drawLines(Graphics2D g2d,HashMap<String,ArrayList<Point>> points){
        // Only labels with exactly two points get a line, i.e. a marker placed once on the LG and
        // once on a metacontig; labels with one or more than two points are skipped.
        for (String m : points.keySet()) {
            if(points.get(m).size()==2){
                int xPoint1 = points.get(m).get(0).x;
                int yPoint1 = points.get(m).get(0).y;
                int xPoint2 = points.get(m).get(1).x;
                int yPoint2 = points.get(m).get(1).y;
                g2d.drawLine(xPoint1, yPoint1, xPoint2, yPoint2);
            }
        }
    
    
    }


    public boolean isJustify() {
        return justify;
    }
    
    /**
     * Marks the cached image stale so the next paint applies the new gap mode, then invalidates
     * and repaints the parent frame.
     */
    public void setJustify(boolean justify) {
        this.refresh=true;
        this.justify = justify;
        this.parent.invalidate();
        this.parent.repaint();
    }

}
