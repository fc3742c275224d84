// Stand-in for Fragmentation's fragment type, under the short name the app's code uses (not served).
package q.b.a;

public interface e_2 {
}
