/*
 * Stand-in for the Aegon network library that the SDK's host bundles (not served by the
 * registry). The SDK only names its class, to tell its packages apart in crash traces.
 */
package com.kuaishou.aegon;

public class Aegon {
}
