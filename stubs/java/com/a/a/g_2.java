// Stand-in for the shrunk image loader's memory category.
package com.a.a;

public enum g_2 {
    HIGH
}
