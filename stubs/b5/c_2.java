// Stand-in for the fetcher library's HTTP method enum.
package b5;

public enum c_2 { GET }
