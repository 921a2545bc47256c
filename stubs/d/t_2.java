// Stand-in for the web-view wrapper library: the indicator controller; c is the indicator, if any.
package d;

import y3.j_2;

public class t_2 {
    public j_2 c;
}
