/*
 * Tests FramePlot end to end on the example files. Each test opens the plots on the Swing event
 * thread, paints a window with plotImage and checks the picture pixel by pixel. The LG bar is
 * found as the red pixels, metacontigs as blue, green or yellow ones, and lines and text as dark
 * pixels. onEdt runs every Swing call on the event thread and returns its value; frames keeps the
 * windows so closeFrames can dispose them after each test.
 */
package gardelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FramePlotTest {

    static final String MARKERS = "examples/markers.tsv";
    static final String METACONTIGS = "examples/metacontigs.tsv";

    private ArrayList<FramePlot> frames = new ArrayList<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeFrames() throws Exception {
        onEdt(() -> {
            frames.forEach(FramePlot::dispose);
            return null;
        });
    }

    @Test
    public void markersOpensOneWindowPerLGJoiningItsMarkersToItsMetacontigs() throws Exception {
        // Assigning frames here lets closeFrames dispose the windows even when an assertion fails.
        frames = onEdt(() -> FramePlot.openMarkerPlots(MARKERS, METACONTIGS));
        assertEquals(2, frames.size());
        assertEquals("1", frames.get(0).getTitle());
        assertEquals("2", frames.get(1).getTitle());

        BufferedImage lg1 = image(frames.get(0));
        Rectangle bar = bounds(lg1, Color.RED);
        Rectangle mc1 = bounds(lg1, Color.BLUE);
        assertTrue("mc1 above mc2", mc1.y < bounds(lg1, Color.GREEN).y);
        // The strip starts 2 px right of the bar and ends 2 px left of mc1, so only the lines
        // joining markers to contigs are counted, not the coloured bars.
        assertTrue("lines cross the gap", darkPixels(lg1, bar.x + bar.width + 2, mc1.x - 2, bar.y, bar.y + bar.height) > 0);
        // m1's label meets the header; of m2, m3 and m4 only the visible two are labelled
        assertEquals(2, textBands(lg1, 0, bar.x - 4, bar.y + 10, bar.y + bar.height + 10));

        // mc3 starts before mc4 on LG 2 though it comes after it in the file
        BufferedImage lg2 = image(frames.get(1));
        assertTrue(bounds(lg2, Color.YELLOW).y < bounds(lg2, Color.GREEN).y);
        // LG 2 runs from 5 to 32 cM: m5's tick tops the bar and m7's ends it
        Rectangle bar2 = bounds(lg2, Color.RED);
        // A column 2 px left of the bar, where marker ticks reach past it.
        int tick = bar2.x - 2;
        // m5's tick lies within 3 px of the bar top, m7's within 8 px above its bottom, and
        // nothing is drawn below the bar in that column.
        assertTrue(darkPixels(lg2, tick, tick + 1, bar2.y - 3, bar2.y + 3) > 0);
        assertTrue(darkPixels(lg2, tick, tick + 1, bottom(bar2) - 8, bottom(bar2)) > 0);
        assertEquals(0, darkPixels(lg2, tick, tick + 1, bottom(bar2), lg2.getHeight()));
    }

    @Test
    public void everyLGIsDrawnToTheLongestLGScaleAndItsMetacontigsToItsOwn() throws Exception {
        frames = onEdt(() -> FramePlot.openMarkerPlots(MARKERS, METACONTIGS));
        BufferedImage lg1 = image(frames.get(0));
        Rectangle bar1 = bounds(lg1, Color.RED);
        Rectangle bar2 = bounds(image(frames.get(1)), Color.RED);
        // LG 2 spans 27 cM and LG 1 spans 48, so the bar heights must keep that ratio within 0.01.
        assertEquals(27.0 / 48.0, (double) bar2.height / bar1.height, 0.01);
        // mc1 covers 200000 of LG 1's 599999 bp extent; 4 px allows for rounding to whole pixels.
        assertEquals(bar1.height * 200000.0 / 599999, bounds(lg1, Color.BLUE).height, 4);
        assertEquals(bar1.height * 300000.0 / 599999, bounds(lg1, Color.GREEN).height, 4);
    }

    @Test
    public void evenUnevenGapsSpreadsOrPacksTheMetacontigsWithTheirKbBesideThem() throws Exception {
        frames = onEdt(() -> FramePlot.openMarkerPlots(MARKERS, METACONTIGS));
        FramePlot frame = frames.get(0);
        BufferedImage even = image(frame);
        onEdt(() -> {
            // The first View item switches the gap mode; doClick must run on the event thread like
            // the painting.
            frame.jMenu2.getItem(0).doClick();
            return null;
        });
        BufferedImage uneven = image(frame);
        int lgEnd = bottom(bounds(even, Color.RED));
        // With even gaps the last contig ends within 6 px of the bar end; packed, it ends more
        // than 50 px above.
        assertEquals(lgEnd, bottom(bounds(even, Color.GREEN)), 6);
        assertTrue(bottom(bounds(uneven, Color.GREEN)) < lgEnd - 50);
        for (BufferedImage image : new BufferedImage[] {even, uneven}) {
            for (Color mc : new Color[] {Color.BLUE, Color.GREEN}) {
                Rectangle bar = bounds(image, mc);
                // A 12 px strip starting 3 px right of each contig bar, where its kb label is
                // drawn.
                int x = bar.x + bar.width + 3;
                assertTrue("kb beside the bar", darkPixels(image, x, x + 12, bar.y, bar.y + bar.height) > 0);
            }
        }
    }

    private static int bottom(Rectangle box) {
        // The exclusive bottom edge, the first row below the box.
        return box.y + box.height;
    }

    @Test
    public void saveImageWritesThePlotInTheFormatOfTheFileExtension() throws Exception {
        frames = onEdt(() -> FramePlot.openMarkerPlots(MARKERS, METACONTIGS));
        File file = folder.newFile("plot.png");
        onEdt(() -> {
            frames.get(0).saveImage(file);
            return null;
        });
        BufferedImage saved = ImageIO.read(file);
        assertEquals(600, saved.getWidth());
        assertEquals(800, saved.getHeight());
        // The saved image must hold the red bar exactly where the on-screen paint does.
        assertEquals(bounds(image(frames.get(0)), Color.RED), bounds(saved, Color.RED));
        // a name that names no image type is refused, not taken as saved
        File untyped = new File(folder.getRoot(), "plot");
        // The FutureTask in onEdt stores the exception thrown by saveImage, so it comes back from
        // task.get as an ExecutionException.
        assertThrows(ExecutionException.class, () -> onEdt(() -> {
            frames.get(0).saveImage(untyped);
            return null;
        }));
    }

    @Test
    public void gradientOpensOneBarPerLGColouredByTheNearestHeatMapLod() throws Exception {
        frames = onEdt(() -> FramePlot.openGradientPlots("examples/lodmap.tsv", "examples/heatmap.tsv"));
        assertEquals(2, frames.size());
        assertEquals("2", frames.get(1).getTitle());
        // the LOD rows' cM and the colour of the heat-map LOD nearest theirs (0 blue, 5 green, 10 red)
        int length1 = assertGradient(image(frames.get(0)), new double[] {0, 20, 40}, Color.BLUE, Color.RED, Color.GREEN);
        int length2 = assertGradient(image(frames.get(1)), new double[] {0, 10, 25}, Color.RED, Color.BLUE, Color.GREEN);
        // Both bars start at 0 cM, so their lengths compare as the last cM of each group, 25
        // against 40.
        assertEquals(25.0 / 40.0, (double) length2 / length1, 0.01);
    }

    /** Checks the gradient bar's colour at each LOD row, from the top of the bar; returns its length. */
    private static int assertGradient(BufferedImage image, double[] cm, Color... colours) {
        // A fixed column the gradient bar is expected to cross; top and bottom are its first and
        // last non-white rows.
        int x = 60;
        int top = -1;
        int bottom = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                top = top < 0 ? y : top;
                bottom = y;
            }
        }
        for (int i = 0; i < cm.length; i++) {
            // Each row's cM maps linearly onto the bar, moved 3 px inward, down for all but the
            // last row and up for it, to keep off the bar's ends; e.g. 20 of 40 cM with top 100
            // and bottom 500 samples y = 303.
            int y = top + (int) (cm[i] / cm[cm.length - 1] * (bottom - top)) + (i == cm.length - 1 ? -3 : 3);
            assertEquals("at " + cm[i] + " cM", colours[i], nearest(new Color(image.getRGB(x, y)), Color.BLUE, Color.GREEN, Color.RED));
        }
        return bottom - top;
    }

    private static Color nearest(Color pixel, Color... colours) {
        Color nearest = null;
        int best = Integer.MAX_VALUE;
        for (Color c : colours) {
            // Manhattan distance in RGB; on a tie the colour listed first is kept.
            int distance = Math.abs(c.getRed() - pixel.getRed()) + Math.abs(c.getGreen() - pixel.getGreen())
                    + Math.abs(c.getBlue() - pixel.getBlue());
            if (distance < best) {
                best = distance;
                nearest = c;
            }
        }
        return nearest;
    }

    static <T> T onEdt(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    static BufferedImage image(FramePlot frame) throws Exception {
        return onEdt(frame::plotImage);
    }

    /** The smallest rectangle holding every pixel of exactly that colour. */
    static Rectangle bounds(BufferedImage image, Color color) {
        Rectangle box = null;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only exact colour matches count, so blended edge pixels of other shades are left
                // out.
                if (image.getRGB(x, y) == color.getRGB()) {
                    Rectangle pixel = new Rectangle(x, y, 1, 1);
                    box = box == null ? pixel : box.union(pixel);
                }
            }
        }
        assertTrue("no pixel of " + color, box != null);
        return box;
    }

    static boolean dark(BufferedImage image, int x, int y) {
        Color c = new Color(image.getRGB(x, y));
        // A channel sum under 384 means an average below 128, so white (765) is never dark but
        // pure red, green or blue (255) is, which is why dark strips are measured just outside the
        // coloured bars.
        return c.getRed() + c.getGreen() + c.getBlue() < 384;
    }

    static int darkPixels(BufferedImage image, int x0, int x1, int y0, int y1) {
        int count = 0;
        // Both ranges are half-open: x0 and y0 are included, x1 and y1 are not.
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                count += dark(image, x, y) ? 1 : 0;
            }
        }
        return count;
    }

    /** How many runs of rows hold dark pixels between x0 and x1. */
    static int textBands(BufferedImage image, int x0, int x1, int y0, int y1) {
        int bands = 0;
        boolean inBand = false;
        for (int y = y0; y < y1; y++) {
            boolean row = darkPixels(image, x0, x1, y, y + 1) > 0;
            // A band is counted where a dark row follows a row without dark pixels, or starts at
            // y0; e.g. rows dark, dark, clear, dark give 2.
            bands += row && !inBand ? 1 : 0;
            inBand = row;
        }
        return bands;
    }
}
