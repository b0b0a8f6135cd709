/*
 * Checks GraphSetup on the sample setup in the web folder and on a file that does not exist,
 * including the null and false answers for indices out of range.
 */
package vlum.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class GraphSetupTest {

  static String sample() throws Exception {
    return new File("web/setup.xml").toURI().toURL().toString();
  }

  @Test
  public void readsTheSampleDisplaysAndLinkTypes() throws Exception {
    GraphSetup s = new GraphSetup(sample());
    assertEquals(3, s.displaysLength());
    assertEquals("Tutor marks", s.getNodeTag(1));
    assertEquals(1, s.getViewNameIndex("tutor"));
    assertEquals(2, s.getViewTagIndex("Self against tutor"));
    // Names and tags are looked up separately: a tag is not found as a name, and a name is not
    // found as a tag.
    assertEquals(-1, s.getViewNameIndex("Tutor marks"));
    assertEquals(-1, s.getViewTagIndex("tutor"));
    assertTrue(s.isViewable(1));
    assertFalse(s.isAdjustable(1));
    assertFalse(s.isComparison(0));
    assertTrue(s.isComparison(2));
    assertEquals(0, s.getComparisonBase(2));
    assertEquals(1, s.getComparisonSubtractor(2));
    assertEquals(2, s.relationshipsLength());
    assertEquals("related", s.getRelationshipType(1));
    // Index 3 is one past the three displays, so the array access throws inside getAttribute and
    // the result is null.
    assertNull(s.getNodeTag(3));
    // Index -1 yields null, which does not equal "true", so the flag reads false.
    assertFalse(s.isViewable(-1));
    assertNull(s.getRelationshipType(2));
  }

  @Test
  public void anUnreadableFileLeavesAnEmptySetup() {
    GraphSetup s = new GraphSetup(new File("web/no-such-setup.xml").toURI().toString());
    assertEquals(0, s.displaysLength());
    assertEquals(0, s.relationshipsLength());
    // With no displays, every lookup by name finds nothing and returns -1.
    assertEquals(-1, s.getViewNameIndex("self"));
  }
}
