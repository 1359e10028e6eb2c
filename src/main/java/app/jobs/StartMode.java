/*
 * Enum of four job start modes; its entries list is built once from values().
 */
package app.jobs;

import app.enums.EnumEntryList;
import app.runtime.EnumEntriesSupport;

public enum StartMode {
   DEFAULT,
   LAZY,
   ATOMIC,
   UNDISPATCHED;

   private static final EnumEntryList entries = EnumEntriesSupport.entriesOf(values());
}
