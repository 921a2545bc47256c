// Stand-in for the download manager library: network type; GLOBAL_OFF sets no limit.
package e4;

public enum p_2 {
    GLOBAL_OFF
}
