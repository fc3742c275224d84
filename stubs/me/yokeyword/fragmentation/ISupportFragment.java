// Stand-in for Fragmentation's fragment type (not served).
package me.yokeyword.fragmentation;

/**
 * Empty here, unlike Fragmentation's interface, which declares methods.
 */
public interface ISupportFragment {
}
