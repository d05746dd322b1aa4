/* Stand-in for one of SpinKit's loading styles (not served): the plain sprite of f. */
package d.c.a.a.a.e;

import d.c.a.a.a.d.f;

public class m extends f {
}
