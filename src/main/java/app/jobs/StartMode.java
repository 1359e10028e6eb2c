/*
 * Enum of four job start modes; its entries list is built once from values().
 */
package app.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StartMode {
   DEFAULT,
   LAZY,
   ATOMIC,
   UNDISPATCHED;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
