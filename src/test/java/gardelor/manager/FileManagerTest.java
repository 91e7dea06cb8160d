package gardelor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gardelor.structures.Marker;
import gardelor.structures.MetaContig;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.Test;

public class FileManagerTest {

    @Test
    public void readLGMarkerSkipsCommentsAndReadsVisibilityAndColourCodes() throws Exception {
        ArrayList<Marker> markers = FileManager.readLGMarker("examples/markers.tsv");
        assertEquals(7, markers.size());
        Marker m3 = markers.get(2);
        assertEquals("m3", m3.getLabel());
        assertEquals("1", m3.getChr());
        assertEquals(30.0, m3.getCm(), 0);
        assertEquals(350000, m3.getChrPos());
        assertEquals("mc2", m3.getMetaContig());
        assertFalse(m3.isVisible());
        assertTrue(markers.get(0).isVisible());
        assertEquals("unknown code c9", Color.BLACK, m3.getColor());
        assertEquals(Color.BLUE, markers.get(1).getColor());
        assertEquals(Color.RED, markers.get(3).getColor());
    }

    @Test
    public void readLGMetacontigSkipsCommentsAndReadsPlaceAndColour() throws Exception {
        ArrayList<MetaContig> metacontigs = FileManager.readLGMetacontig("examples/metacontigs.tsv");
        assertEquals(4, metacontigs.size());
        MetaContig mc4 = metacontigs.get(2);
        assertEquals("mc4", mc4.getLabel());
        assertEquals(150000, mc4.getLength());
        assertEquals("2", mc4.getChr());
        assertEquals(1350001, mc4.getChrStart());
        assertEquals(1500000, mc4.getChrEnd());
        assertEquals(Color.GREEN, mc4.getColor());
        assertEquals(Color.YELLOW, metacontigs.get(3).getColor());
    }
}
