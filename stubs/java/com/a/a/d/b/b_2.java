// Stand-in for the shrunk image loader's disk cache strategy; NONE caches nothing.
package com.a.a.d.b;

public enum b_2 {
    NONE
}
