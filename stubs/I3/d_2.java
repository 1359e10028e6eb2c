/*
 * Stand-in for Firebase's ComponentContainer, which factories receive; no member is used here.
 */
package I3;

public interface d_2 {
}
