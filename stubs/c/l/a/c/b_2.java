// Stand-in for the image-filter library: the static thumbnail lists.
package c.l.a.c;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static List<a_2> a = new ArrayList<>();
    public static List<a_2> b = new ArrayList<>();
}
