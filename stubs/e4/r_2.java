// Stand-in for the download manager library: order of the queue by priority. DESC, the highest
// first and equal ones oldest first, is the only order the stand-in's manager has.
package e4;

public enum r_2 {
    DESC
}
