/*
 * Checks GenericGraphModel against a three-topic RDF file written to a temporary file and read
 * with the sample setup, whose displays 0, 1 and 2 are self, tutor and self against tutor. Topic A
 * links to B as a prerequisite and to C as related, and C has no tutor mark.
 */
package vlum.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class GenericGraphModelTest {

  private static String topic(String about, String title, String body) {
    return "<rdf:Description about=\"" + about + "\"><dc:Title>" + title + "</dc:Title>" + body
        + "</rdf:Description>";
  }

  private static String result(String set, String mark) {
    return "<gmp:results gmp:dataset=\"" + set + "\" gmp:mark=\"" + mark + "\" gmp:reliability=\"0.5\"/>";
  }

  @Test
  public void normalisesMarksDerivesTheComparisonAndFiltersPeers() throws Exception {
    File f = File.createTempFile("model", ".rdf");
    f.deleteOnExit();
    Files.writeString(f.toPath(), "<rdf:RDF>"
        + topic("a", "A", "<gmp:peer rdf:resource=\"b\" gmp:peerType=\"prerequisite\"/>"
            + "<gmp:peer rdf:resource=\"c\" gmp:peerType=\"related\"/>"
            + result("self", "0.2") + result("tutor", "0.6"))
        + topic("b", "B", result("self", "0.6") + result("tutor", "0.2"))
        + topic("c", "C", result("self", "1.0"))
        + "</rdf:RDF>");
    GenericGraphModel m = new GenericGraphModel(new GraphSetup(GraphSetupTest.sample()),
        f.toURI().toString());
    assertEquals(3, m.size());
    assertEquals(2, m.getTitleIndex("C"));
    // Self marks 0.2, 0.6 and 1.0 are expected to normalise to 0, 0.5 and 1, which fits scaling
    // between the lowest and highest mark: (0.6 - 0.2) / (1.0 - 0.2) = 0.5.
    assertEquals(0f, m.getNormalisedMark(0, 0), 1e-6);
    assertEquals(0.5f, m.getNormalisedMark(1, 0), 1e-6);
    assertEquals(1f, m.getNormalisedMark(2, 0), 1e-6);
    assertEquals(Float.MIN_VALUE, m.getMark(2, 1), 0);
    // self against tutor: (self - tutor) / 2 + 0.5, absent where tutor is
    assertEquals(0.3f, m.getMark(0, 2), 1e-6);
    assertEquals(0.7f, m.getMark(1, 2), 1e-6);
    assertEquals(Float.MIN_VALUE, m.getMark(2, 2), 0);
    assertEquals(Float.MIN_VALUE, m.getNormalisedMark(2, 2), 0);
    // B's 0.7 is the highest comparison mark present, and it is expected to normalise to 1.
    assertEquals(1f, m.getNormalisedMark(1, 2), 1e-6);
    assertArrayEquals(new int[] {1}, m.getPeers(0, "prerequisite"));
    assertArrayEquals(new int[] {2}, m.getPeers(0, "related"));
    // A null filter returns peers of every type, in file order.
    assertArrayEquals(new int[] {1, 2}, m.getPeers(0, null));
  }
}
