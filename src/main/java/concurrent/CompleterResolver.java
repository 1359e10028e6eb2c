/*
 * Called once when a future is made: keeps the completer of that future and returns a debug label.
 */
package concurrent;

public interface CompleterResolver {
   Object attachCompleter(ResultCompleter completer);
}
