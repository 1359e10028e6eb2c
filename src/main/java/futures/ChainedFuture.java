/*
 * A future whose result is set through its completer, attached once by a CompleterResolver.
 */
package futures;

import concurrent.ResultCompleter;

public final class ChainedFuture {
   public ResultCompleter completer;
}
