/*
 * Reads the four example tables through FileManager and checks how many rows are left once blank
 * and comment lines are skipped, and the fields of chosen rows.
 */
package gardelor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gardelor.structures.HeatMap;
import gardelor.structures.LodMap;
import gardelor.structures.Marker;
import gardelor.structures.MetaContig;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.Test;

public class FileManagerTest {

    @Test
    public void readLGMarkerSkipsBlankAndCommentLinesAndReadsVisibilityAndColourCodes() throws Exception {
        ArrayList<Marker> markers = FileManager.readLGMarker("examples/markers.tsv");
        // Seven data rows remain of the example file once blank and comment lines are dropped.
        assertEquals(7, markers.size());
        Marker m3 = markers.get(2);
        assertEquals("m3", m3.getLabel());
        assertEquals("1", m3.getChr());
        assertEquals(30.0, m3.getCm(), 0);
        assertEquals(350000, m3.getChrPos());
        assertEquals("mc2", m3.getMetaContig());
        assertFalse(m3.isVisible());
        assertTrue(markers.get(0).isVisible());
        // A colour code the reader does not know must come back as black rather than fail.
        assertEquals("unknown code c9", Color.BLACK, m3.getColor());
        assertEquals(Color.BLUE, markers.get(1).getColor());
        assertEquals(Color.RED, markers.get(3).getColor());
    }

    @Test
    public void readLGMetacontigSkipsBlankAndCommentLinesAndReadsPlaceAndColour() throws Exception {
        ArrayList<MetaContig> metacontigs = FileManager.readLGMetacontig("examples/metacontigs.tsv");
        assertEquals(4, metacontigs.size());
        // Index 2 is mc4, so rows stay in file order, where mc4 comes before mc3.
        MetaContig mc4 = metacontigs.get(2);
        assertEquals("mc4", mc4.getLabel());
        assertEquals(150000, mc4.getLength());
        assertEquals("2", mc4.getChr());
        // Start and end are both inclusive: 1500000 - 1350001 + 1 gives the 150000 bp length.
        assertEquals(1350001, mc4.getChrStart());
        assertEquals(1500000, mc4.getChrEnd());
        assertEquals(Color.GREEN, mc4.getColor());
        assertEquals(Color.YELLOW, metacontigs.get(3).getColor());
    }

    @Test
    public void readLodMapAndReadHeatMapSkipBlankAndCommentLines() throws Exception {
        ArrayList<LodMap> lodmap = FileManager.readLodMap("examples/lodmap.tsv");
        assertEquals(6, lodmap.size());
        LodMap first = lodmap.get(0);
        assertEquals("1", first.getChr());
        assertEquals(0.0, first.getCm(), 0);
        assertEquals(1.0, first.getLod(), 0);
        // The last LOD row holds LG 2's highest cM, 25.
        assertEquals(25.0, lodmap.get(5).getCm(), 0);

        ArrayList<HeatMap> heatmap = FileManager.readHeatMap("examples/heatmap.tsv");
        assertEquals(3, heatmap.size());
        assertEquals(10.0, heatmap.get(2).getLod(), 0);
        assertEquals(Color.RED, heatmap.get(2).getColor());
        assertEquals(new Color(0, 0, 255), heatmap.get(0).getColor());
    }
}
