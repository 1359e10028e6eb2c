/*
 * Checks LibraryVersion's value semantics: equals and hashCode depend on both the library name and
 * the version, equals is false for another type, toString shows both fields, and a null version
 * fails at construction with a NullPointerException whose message is "Null version".
 */
package util;

import static org.junit.Assert.*;

import org.junit.Test;

public class LibraryVersionTest {
   @Test
   public void equalityHashTextAndNullVersion() {
      LibraryVersion core = new LibraryVersion("fire-core", "21.0.0");
      LibraryVersion newer = new LibraryVersion("fire-core", "21.0.1");
      LibraryVersion other = new LibraryVersion("fire-iid", "21.0.0");
      assertEquals(new LibraryVersion("fire-core", "21.0.0"), core);
      assertEquals(new LibraryVersion("fire-core", "21.0.0").hashCode(), core.hashCode());
      assertNotEquals(newer, core);
      assertNotEquals(other, core);
      // Unequal hashes are asserted for these particular pairs, so the hash must tell them apart.
      assertNotEquals(newer.hashCode(), core.hashCode());
      assertNotEquals(other.hashCode(), core.hashCode());
      assertFalse(core.equals("fire-core"));
      assertEquals("LibraryVersion{libraryName=fire-core, version=21.0.0}", core.toString());
      assertEquals("Null version", assertThrows(NullPointerException.class, () -> new LibraryVersion("x", null)).getMessage());
   }
}
