/*
 * Reads marker, metacontig, LOD and heat-map tables through FileManager and splits their rows by
 * chromosome with groupByLG. It then opens one FramePlot window per group, holding either a marker
 * and metacontig panel or a LOD gradient panel. Both openers first scan every group for the
 * longest, so each panel gets its size as a fraction of that one. plotImage and saveImage paint
 * whatever showPlot added. main runs one opener on the Swing event thread, chosen by its first
 * argument.
 */
package gardelor;

import gardelor.manager.FileManager;
import gardelor.structures.HeatMap;
import gardelor.structures.LodMap;
import gardelor.structures.Marker;
import gardelor.structures.MetaContig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The window that hosts one plot panel; the program opens one per linkage group.
 */
@SuppressWarnings("serial")
public class FramePlot extends javax.swing.JFrame {

    /**
     * Printed by main when there are not exactly three arguments or the mode word is neither
     * markers nor gradient.
     */
    private static final String USAGE =
            "usage: FramePlot markers <markerFile> <metacontigFile> | gradient <lodMapFile> <heatMapFile>";

    public FramePlot(String title) {
        initComponents();
        setTitle(title);
    }

    /**
     * Hosts plot in jPanel1 at the given size, then packs and shows the window.
     */
    void showPlot(JPanel plot, Dimension size) {
        // jPanel1 has a BorderLayout, so the plot goes to its centre; plotImage later reads
        // component 0, so only the first plot added is painted or saved.
        jPanel1.add(plot);
        plot.setSize(size.width, size.height);
        pack();
        setVisible(true);
    }

    /**
     * The hosted plot painted at its size.
     */
    BufferedImage plotImage() {
        // Container.getComponent throws ArrayIndexOutOfBoundsException if showPlot has not run
        // yet.
        JComponent plot = (JComponent) jPanel1.getComponent(0);
        // TYPE_INT_RGB has no alpha and starts all black, so any pixel the plot does not paint is
        // saved as black.
        BufferedImage image = new BufferedImage(plot.getSize().width, plot.getSize().height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // paint draws the plot offscreen, whether or not it is scrolled into view; dispose then
        // frees the graphics context.
        plot.paint(g);
        g.dispose();
        return image;
    }

    /**
     * Writes the hosted plot to file, in the image format that the file's extension names.
     */
    void saveImage(File file) throws Exception {
        String name = file.getName();
        // The format is the text after the last dot, e.g. plot.png gives png; with no dot
        // lastIndexOf returns -1, so the whole name is passed as the format.
        FileManager.writeImageFile(plotImage(), name.substring(name.lastIndexOf('.') + 1), file);
    }

    /**
     * The width and height of text drawn in font.
     */
    public Rectangle getStringBox(String text, Font font) {
        FontMetrics metrics = getFontMetrics(font);
        // The box sits at 0,0 and its height is the font's line height, not the ink of this text,
        // so all strings in one font get equally tall boxes.
        return new Rectangle(metrics.stringWidth(text), metrics.getHeight());
    }

    /**
     * Opens one window per LG of markerFile with that LG's markers and its metacontigs of
     * metacontigFile in chromosome order; every LG is drawn to the scale of the longest.
     */
    static ArrayList<FramePlot> openMarkerPlots(String markerFile, String metacontigFile) throws Exception {
        // groupByLG keeps the order in which each chromosome first appears, which sets the order
        // the windows open in.
        LinkedHashMap<String, ArrayList<Marker>> lgs = groupByLG(FileManager.readLGMarker(markerFile), Marker::getChr);
        ArrayList<MetaContig> metacontigs = FileManager.readLGMetacontig(metacontigFile);
        double maxSpan = 0;
        for (ArrayList<Marker> markers : lgs.values()) {
            maxSpan = Math.max(maxSpan, cmSpan(markers));
        }
        ArrayList<FramePlot> frames = new ArrayList<>();
        for (String lg : lgs.keySet()) {
            // e.g. groups spanning 48 and 27 cM get lgScale 1 and 27/48, about 0.56.
            double lgScale = cmSpan(lgs.get(lg)) / maxSpan;
            ArrayList<MetaContig> lgMetacontigs = new ArrayList<>();
            // The extent is taken over every metacontig of this group, so the divisor below is the
            // stretch of chromosome they cover together.
            int chrStart = Integer.MAX_VALUE;
            int chrEnd = Integer.MIN_VALUE;
            for (MetaContig mc : metacontigs) {
                if (mc.getChr().equals(lg)) {
                    lgMetacontigs.add(mc);
                    chrStart = Math.min(chrStart, mc.getChrStart());
                    chrEnd = Math.max(chrEnd, mc.getChrEnd());
                }
            }
            // Sorting uses MetaContig's compareTo, so the panel gets that order, not file order;
            // the extent above does not depend on order.
            Collections.sort(lgMetacontigs);
            HashMap<String, Double> mcScaleFactor = new HashMap<>();
            for (MetaContig mc : lgMetacontigs) {
                // A contig's factor is its share of the extent times lgScale, e.g. 200000 bp of a
                // 599999 bp extent on the longest group gives about 0.33; a label repeated within
                // one group keeps only the last factor.
                mcScaleFactor.put(mc.getLabel(), lgScale * mc.getLength() / (chrEnd - chrStart));
            }
            FramePlot frame = new FramePlot(lg);
            frame.showPlot(new PanelPlotLGMarkerMetacontig(frame, lgs.get(lg), lgMetacontigs, lgScale, mcScaleFactor),
                    PanelPlotLGMarkerMetacontig.getDefaultSize());
            frames.add(frame);
        }
        return frames;
    }

    /**
     * Opens one window per LG of lodMapFile with its LOD gradient bar, coloured through the heat map
     * of heatMapFile; every LG is drawn from 0 cM to the scale of the longest.
     */
    static ArrayList<FramePlot> openGradientPlots(String lodMapFile, String heatMapFile) throws Exception {
        // Heat-map rows with an equal LOD share one key, so the later row's colour wins.
        HashMap<Double, Color> colorMap = new HashMap<>();
        for (HeatMap hm : FileManager.readHeatMap(heatMapFile)) {
            colorMap.put(hm.getLod(), hm.getColor());
        }
        ArrayList<LodMap> lodmap = FileManager.readLodMap(lodMapFile);
        LinkedHashMap<String, ArrayList<LodMap>> lgs = groupByLG(lodmap, LodMap::getChr);
        // The longest end is taken over the whole file, so each group's scale is its own last cM
        // over it, e.g. 25 against 40 cM gives 0.625.
        double fileCmEnd = maxCm(lodmap);
        ArrayList<FramePlot> frames = new ArrayList<>();
        for (String lg : lgs.keySet()) {
            FramePlot frame = new FramePlot(lg);
            PanelPlotLGGradient plot = new PanelPlotLGGradient(frame, lgs.get(lg), maxCm(lgs.get(lg)) / fileCmEnd, colorMap);
            // The gradient panel sets its own size when built, so that size is passed on.
            frame.showPlot(plot, plot.getSize());
            frames.add(frame);
        }
        return frames;
    }

    /**
     * The rows of each chr, in file order.
     */
    private static <T> LinkedHashMap<String, ArrayList<T>> groupByLG(ArrayList<T> rows, Function<T, String> chr) {
        LinkedHashMap<String, ArrayList<T>> lgs = new LinkedHashMap<>();
        for (T row : rows) {
            // computeIfAbsent starts a list the first time a name is seen, so one chromosome's
            // rows need not be adjacent and no list is ever empty.
            lgs.computeIfAbsent(chr.apply(row), key -> new ArrayList<>()).add(row);
        }
        return lgs;
    }

    /**
     * Lowest to highest cM in any row order; a single marker gives a span of 0.
     */
    private static double cmSpan(ArrayList<Marker> markers) {
        double cmStart = Double.MAX_VALUE;
        double cmEnd = -Double.MAX_VALUE;
        for (Marker m : markers) {
            cmStart = Math.min(cmStart, m.getCm());
            cmEnd = Math.max(cmEnd, m.getCm());
        }
        return cmEnd - cmStart;
    }

    private static double maxCm(ArrayList<LodMap> lodmap) {
        double cmEnd = -Double.MAX_VALUE;
        for (LodMap lm : lodmap) {
            cmEnd = Math.max(cmEnd, lm.getCm());
        }
        return cmEnd;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3 || !(args[0].equals("markers") || args[0].equals("gradient"))) {
            System.err.println(USAGE);
            System.exit(1);
        }
        // invokeAndWait blocks main until the windows are built on the event thread; the openers'
        // checked exceptions are wrapped because Runnable cannot throw them, and invokeAndWait
        // rethrows them inside an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                if (args[0].equals("markers")) {
                    openMarkerPlots(args[1], args[2]);
                } else {
                    openGradientPlots(args[1], args[2]);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Wraps jPanel1 in a scroll pane so a plot larger than the window can be scrolled, and adds a
     * File menu with one save item and a View menu that starts empty.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();

        // Closing one window disposes only that window; the other groups' windows stay open.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setLayout(new java.awt.BorderLayout());
        jScrollPane1.setViewportView(jPanel1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jMenu1.setText("File");

        jMenuItem1.setText("Save image...");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("View");
        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        // Cancelling does nothing; a failed write shows its message in an error dialog instead of
        // leaving the event handler as an exception.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                saveImage(chooser.getSelectedFile());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Save image", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JMenu jMenu1;
    /**
     * Fields without private are reachable from the package, as the tests reach the View menu.
     */
    javax.swing.JMenu jMenu2;
    javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
}
