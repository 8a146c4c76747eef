/*
 * Stand-in for the CPU and memory profiler that the SDK's host bundles (not served by the
 * registry). The SDK only names its class, to tell its packages apart in crash traces.
 */
package com.kwai;

public class CpuMemoryProfiler {
}
